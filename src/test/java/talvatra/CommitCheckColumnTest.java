package talvatra;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.Test;

/** The commit list's check column (CheckBoxColumn). */
class CommitCheckColumnTest {

    @Test
    void aClickExcludesTheItemAndAnUncommittableOneStaysUnchecked() {
        Display display = Display.getDefault();
        try {
            CommitItem change = new CommitItem(new CommittableChange(null, ChangeKind.ADDED), null, StatusKind.ADDED, true, true);
            CommitItem conflict = new CommitItem(new ConflictItem(null, null, StatusKind.CONFLICTED), null, StatusKind.UNCOMMITTABLE, false, false);
            CheckList list = new CheckList(true, new Shell(display));
            list.setStateProvider(new CheckBoxColumn());
            list.setItems(List.of(change, conflict));
            for (TableItem item : list.getTable().getItems()) {
                item.setChecked(!item.getChecked());
                Event event = new Event();
                event.detail = SWT.CHECK;
                event.item = item;
                list.getTable().notifyListeners(SWT.Selection, event);
            }
            assertFalse(change.isIncluded() || conflict.isIncluded() || list.getTable().getItem(1).getChecked());
        } finally {
            display.dispose();
        }
    }
}
