/*
 * Opens the property compare dialog with four hand-built rows and reads back the name and state
 * cells of its table. A display timer, armed before the dialog is opened, polls the open shells
 * until the dialog appears, copies each row's two cells into a shared list and closes the dialog.
 * Meanwhile the test's own loop pumps events until that list fills or ten seconds pass.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The name and state columns of the property compare dialog. */
class PropertyCompareJobsTest {

    @TempDir
    File temp;

    @Test
    void propertyCompareDialogListsEachPropertyWithItsStateBinaryFirst() throws Exception {
        Display display = Display.getDefault();
        // Set before the settings store is built and cleared in the finally block, so it only
        // spans this test.
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        SettingsStore2 store = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet());
        LicenseManager licenses = new LicenseManager();
        store.refresh(licenses.getLicense());
        ProjectFactory factory = new ProjectFactory(new OptionSet2(new Environment(display)), store, licenses);
        ProjectWindow window = ProjectWindow.create(factory);
        List rows = new ArrayList();
        try {
            PropertyItem binary = row("zip", null, "PK");
            // Writes the same working value back with the flag true, marking this row as the
            // binary one that the expected list places first.
            binary.setData(binary.getData(), true);
            inspectCompareDialog(display, rows);
            // The dialog the Compare Properties command opens once the licence lets it.
            PropertyCompareDialog.openCompare(List.of(row("review", "no", "yes"), row("owner", "me", null), row("eol", "LF", "LF"), binary),
                    "Base Properties", "Working Copy Properties", window.getProjectTools(), window.getWindowFactory(), () -> null);
            long end = System.currentTimeMillis() + 10000;
            // SWT only fires timers while the display dispatches events, so without this loop the
            // inspector would never run.
            while (rows.isEmpty() && System.currentTimeMillis() < end) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
            // The states follow from base and working values: zip has no base so it is Added,
            // owner has no working value so it is Removed, eol has equal values and review
            // differing ones. Past the binary row, the rows come sorted by name.
            assertEquals(List.of("zip Added", "eol Unchanged", "owner Removed", "review Modified"), rows);
        } finally {
            window.closeFrame();
            factory.dispose();
            display.dispose();
            System.clearProperty("talvatra.settings");
        }
    }

    /** Once the compare dialog is open, reads its table's name and state cells, selects the last row as a click does, and closes the dialog. */
    private static void inspectCompareDialog(Display display, List rows) {
        // The 200 ms timer fires once. When no matching visible shell exists yet, the recursive
        // call at the end arms a new one, so polling goes on until the dialog shows.
        display.timerExec(200, () -> {
            for (Shell shell : display.getShells()) {
                if (shell.getText().startsWith("[Base Properties]") && shell.isVisible()) {
                    Table table = findTable(shell);
                    for (TableItem item : table.getItems()) {
                        rows.add(item.getText(0) + " " + item.getText(1));
                    }
                    table.setSelection(table.getItemCount() - 1);
                    table.notifyListeners(SWT.Selection, new Event());
                    shell.close();
                    return;
                }
            }
            inspectCompareDialog(display, rows);
        });
    }

    private static Table findTable(Composite parent) {
        for (Control child : parent.getChildren()) {
            // Depth-first: looks inside each composite child before moving to its next sibling,
            // and returns the first table found, or null when there is none.
            Table table = child instanceof Table ? (Table) child : child instanceof Composite ? findTable((Composite) child) : null;
            if (table != null) {
                return table;
            }
        }
        return null;
    }

    private static PropertyItem row(String name, String base, String working) {
        PropertyItem row = new PropertyItem();
        row.setName(name);
        row.setBaseData(PropertyValue.fromName(base));
        row.setData(PropertyValue.fromName(working), false);
        return row;
    }

}
