package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** A labelled text field whose input is hidden, for a passphrase or password. */
public class PassphraseField extends TextField {

    public PassphraseField(@NotNull String labelText, @NotNull Composite parent) {
        // SWT.PASSWORD masks what is typed; the field is a single line with a border.
        super(labelText, parent, SWT.BORDER | SWT.SINGLE | SWT.PASSWORD);
    }
}
