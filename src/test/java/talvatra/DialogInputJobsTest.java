/*
 * Checks that the MIME type dialog re-checks its input as it changes. The checks are queued with
 * asyncExec before execute, so they run inside the dialog's event loop once it is open. The queued
 * code records whether OK is enabled three times: at start, after switching to the custom choice
 * with empty text, and after typing a valid type. It also checks the shell is tall enough for its
 * content, then closes the shell so execute returns and the recorded states can be compared.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The dialogs check their input again as it changes: an error disables OK, and a valid value typed afterwards enables it again; the message hides nothing. */
class DialogInputJobsTest {

    @Test
    void mimeTypeDialogChecksTheCustomTypeAgainAsItIsTyped() {
        Display display = Display.getDefault();
        new Environment(display);
        MimeTypeDialog dialog = new MimeTypeDialog(MimeType.OCTET_STREAM, () -> null);
        List states = new ArrayList();
        // execute blocks until the shell closes, so the checks must be queued before calling it.
        display.asyncExec(() -> {
            List controls = collect(dialog.getShell(), new ArrayList());
            Text custom = (Text) controls.stream().filter(Text.class::isInstance).findFirst().get();
            // Takes the third radio button in depth-first control order as the custom choice.
            Button customButton = (Button) controls.stream().filter(c -> c instanceof Button && (((Button) c).getStyle() & SWT.RADIO) != 0).skip(2).findFirst().get();
            states.add(dialog.getOkButton().isEnabled());
            ((Button) controls.stream().filter(c -> c instanceof Button && ((Button) c).getSelection()).findFirst().get()).setSelection(false);
            customButton.setSelection(true);
            // setSelection fires no event, so the selection is notified by hand for the dialog to
            // react.
            customButton.notifyListeners(SWT.Selection, null);
            custom.setText("");
            states.add(dialog.getOkButton().isEnabled());
            Point size = dialog.getShell().getSize();
            // The shell's height must be at least its preferred height at the current width, so no
            // part of the error message is cut off.
            assertTrue(size.y >= dialog.getShell().computeSize(size.x, SWT.DEFAULT).y);
            custom.setText("text/x-custom");
            states.add(dialog.getOkButton().isEnabled());
            // Closing the shell ends execute's loop, which lets the assertion below run.
            dialog.getShell().close();
        });
        dialog.execute(null);
        assertEquals(List.of(true, false, true), states);
    }

    /**
     * Collects controls depth-first, each parent before its children, which fixes the order the
     * filters above rely on.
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
