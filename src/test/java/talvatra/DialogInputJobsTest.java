package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

/** The dialogs check their input again as it changes: an error disables OK, and a valid value typed afterwards enables it again. */
class DialogInputJobsTest {

    @Test
    void mimeTypeDialogChecksTheCustomTypeAgainAsItIsTyped() {
        Display display = Display.getDefault();
        new Environment(display);
        MimeTypeDialog dialog = new MimeTypeDialog(null, () -> null);
        List states = new ArrayList();
        display.asyncExec(() -> {
            Text custom = findText(dialog.getShell());
            states.add(dialog.getOkButton().isEnabled());
            custom.setText("text/x-custom");
            states.add(dialog.getOkButton().isEnabled());
            custom.setText("");
            states.add(dialog.getOkButton().isEnabled());
            dialog.getShell().close();
        });
        dialog.execute(null);
        assertEquals(List.of(false, true, false), states);
    }

    private static Text findText(Composite parent) {
        for (Control child : parent.getChildren()) {
            if (child instanceof Text) {
                return (Text) child;
            }
            if (child instanceof Composite) {
                Text found = findText((Composite) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
