/*
 * Tests that dialogs which report an error disable OK (or Browse) and enable it again as soon as a
 * valid value is typed. The two tests that run a whole dialog queue their actions with asyncExec
 * before calling execute. execute runs the dialog's event loop, so the queued runnable presses
 * buttons, types text and records OK's enabled state from inside that loop. It then closes the
 * shell so that execute returns and the recorded states can be compared. The collect helper walks
 * the shell's control tree so the tests can find fields and buttons without references to them.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** Dialogs whose check runs on OK, or whose fields are linked, take a valid value typed after an error: OK or Browse is enabled again. */
class DialogRecheckJobsTest {

    @Test
    void patchLocationLinkedToItsRevisionEnablesBrowseOnceAUrlIsTyped() {
        Display display = Display.getDefault();
        // An Environment is constructed for the default display before any widget is built, as in
        // every test here that uses SWT.
        new Environment(display);
        Shell shell = new Shell(display);
        // The location and its revision field are linked as the Create Patch page links them.
        ComparePanel location = new ComparePanel("To:", shell, null, null, true, true);
        Button browse = (Button) location.createControl(shell);
        RevisionEditor revision = RevisionEditor.createWithListener("Revision", RevisionBrowser.createDialog(null, null, null, null), shell, "to");
        BidirectionalLinker.link(new RevisionValueAdapter(revision), new UrlChooserModel(location, location.getEditor()), true);
        // The location combo is still empty here, so Browse is expected to be disabled before the
        // URL is typed.
        boolean before = browse.isEnabled();
        ((Combo) location.getEditor().getControl()).setText("file:///tmp/repository/trunk");
        assertEquals(List.of(false, true), List.of(before, browse.isEnabled()));
        shell.dispose();
    }

    @Test
    void logRangeDialogEnablesOkAgainOnceTheRevisionIsTypedAndKeepsTheFieldWidth() {
        Display display = Display.getDefault();
        new Environment(display);
        LogRangeDialog dialog = new LogRangeDialog(new RevisionRangePanel(false, null, null, () -> null), new RevisionRangeSettings2(), () -> null);
        List states = new ArrayList();
        // The runnable cannot run before execute below starts dispatching events. It must close
        // the shell itself, because execute only returns once the dialog is gone.
        display.asyncExec(() -> {
            List controls = collect(dialog.getShell(), new ArrayList());
            for (Object control : controls) {
                // Only the radio whose text is the to-revision label is selected and every other
                // radio is cleared. Firing Selection makes the dialog's listeners react as they
                // would to a click.
                if (control instanceof Button && (((Button) control).getStyle() & SWT.RADIO) != 0) {
                    ((Button) control).setSelection(LogStrings.getToRevisionLabel().equals(((Button) control).getText()));
                    ((Button) control).notifyListeners(SWT.Selection, null);
                }
            }
            // Pressing OK while the revision field is still empty runs the dialog's check, which
            // is expected to disable OK (first recorded state false).
            dialog.getOkButton().notifyListeners(SWT.Selection, null);
            states.add(dialog.getOkButton().isEnabled());
            // The revision field is taken to be the first enabled, empty Text in collect's order.
            Text revision = (Text) controls.stream().filter(c -> c instanceof Text && ((Text) c).isEnabled() && ((Text) c).getText().isEmpty()).findFirst().get();
            int width = revision.getSize().x;
            revision.setText("1");
            states.add(dialog.getOkButton().isEnabled());
            // Typing must not resize the field, so its width is compared with the width measured
            // before the text was set.
            states.add(revision.getSize().x == width);
            dialog.getShell().close();
        });
        dialog.execute(null);
        assertEquals(List.of(false, true, true), states);
    }

    @Test
    void tagBranchLayoutDialogEnablesOkAgainOnceTheRootIsCorrected() throws Exception {
        Display display = Display.getDefault();
        new Environment(display);
        SvnUrl repository = SvnUrl.parse("file:///tmp/repository");
        TagBranchLayoutDialog dialog = new TagBranchLayoutDialog(Layout.create(), repository, repository, false, null, () -> null);
        List states = new ArrayList();
        display.asyncExec(() -> {
            // The first Text in collect's order is taken to be the root field.
            Text root = (Text) collect(dialog.getShell(), new ArrayList()).stream().filter(Text.class::isInstance).findFirst().get();
            root.setText("no URL");
            // OK is pressed while the root holds text that is not a URL, so the check fails and OK
            // turns disabled.
            dialog.getOkButton().notifyListeners(SWT.Selection, null);
            states.add(dialog.getOkButton().isEnabled());
            root.setText("file:///tmp/repository/project");
            states.add(dialog.getOkButton().isEnabled());
            dialog.getShell().close();
        });
        dialog.execute(null);
        assertEquals(List.of(false, true), states);
    }

    @Test
    void exportToZipFileDoesNotAskForTheDirectory() {
        Display display = Display.getDefault();
        new Environment(display);
        DeleteOptions options = new DeleteOptions();
        options.setToZipFile(true);
        // There are no items to export, and the options already select zip output.
        DeleteDialog dialog = new DeleteDialog(new File(System.getProperty("java.io.tmpdir")), Collections.EMPTY_LIST, options, () -> null);
        List states = new ArrayList();
        display.asyncExec(() -> {
            Text zipFile = (Text) collect(dialog.getShell(), new ArrayList()).stream().filter(Text.class::isInstance).findFirst().get();
            // No zip file name has been typed yet, so OK starts disabled. Filling in only the zip
            // path is then enough to enable it, with no directory asked for.
            states.add(dialog.getOkButton().isEnabled());
            zipFile.setText(new File(System.getProperty("java.io.tmpdir"), "export.zip").getAbsolutePath());
            states.add(dialog.getOkButton().isEnabled());
            dialog.getShell().close();
        });
        dialog.execute(null);
        assertEquals(List.of(false, true), states);
    }

    /**
     * Walks the tree depth first, adding each child before its own children, and returns the same
     * list it was given. "First Text" in the tests therefore means first in this order.
     */
    private static List collect(Composite parent, List controls) {
        for (Control child : parent.getChildren()) {
            controls.add(child);
            if (child instanceof Composite) {
                collect((Composite) child, controls);
            }
        }
        return controls;
    }
}
