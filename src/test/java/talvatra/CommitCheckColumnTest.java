package talvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/** The commit list's check column (CheckBoxColumn): a box shows whether its item is included, a click includes or excludes it, and an item that cannot be committed stays unchecked. */
class CommitCheckColumnTest {

    @Test
    void aClickIncludesOrExcludesTheItemAndAnUncommittableOneStaysUnchecked() {
        Display display = Display.getDefault();
        Shell shell = new Shell(display);
        try {
            CommitItem change = new CommitItem(new CommittableChange(null, ChangeKind.MODIFIED_CONTENT), null, StatusKind.MODIFIED, true, true);
            CommitItem conflict = new CommitItem(new ConflictItem(null, null, StatusKind.CONFLICTED), null, StatusKind.UNCOMMITTABLE, false, false);
            CheckList list = new CheckList(true, shell);
            list.setStateProvider(new CheckBoxColumn());
            list.setItems(List.of(change, conflict));
            Table table = list.getTable();
            assertTrue(table.getItem(0).getChecked());
            click(table.getItem(0), false);
            click(table.getItem(1), true);
            assertFalse(change.isIncluded());
            assertFalse(conflict.isIncluded());
            assertFalse(table.getItem(1).getChecked());
            click(table.getItem(0), true);
            assertTrue(change.isIncluded());
        } finally {
            display.dispose();
        }
    }

    private static void click(TableItem item, boolean checked) {
        item.setChecked(checked);
        Event event = new Event();
        event.detail = SWT.CHECK;
        event.item = item;
        item.getParent().notifyListeners(SWT.Selection, event);
    }
}
