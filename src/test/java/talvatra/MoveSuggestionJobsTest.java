package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The detected moves dialog's check column: an unchecked suggestion is no move to apply. */
class MoveSuggestionJobsTest {

    @TempDir
    File temp;

    @Test
    void uncheckedSuggestionIsLeftOutOfTheMovesToApply() throws Exception {
        Shell shell = new Shell(Display.getDefault());
        RepositoryRoot root = new RepositoryRoot(temp, null);
        RepositoryLocation missing = new RepositoryLocation(RepoPath.parse("old.txt"), root);
        RepositoryLocation found = new RepositoryLocation(RepoPath.parse("new.txt"), root);
        SuggestionTable suggestions = new SuggestionTable(400, null, null, null, null, null, null, () -> shell);
        Table table = (Table) suggestions.createControl(null, shell);
        suggestions.setMoves(List.of(new MoveCandidateGroup(found, List.of(new MovePair(missing, found, 0.9)))));
        assertEquals(1, suggestions.getSelectedMoves().size());
        table.getItem(0).setChecked(false);
        Event event = new Event();
        event.item = table.getItem(0);
        event.detail = SWT.CHECK;
        table.notifyListeners(SWT.Selection, event);
        assertEquals(Set.of(), suggestions.getSelectedMoves());
        shell.dispose();
    }
}
