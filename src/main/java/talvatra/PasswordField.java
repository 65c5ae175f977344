package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/** A labelled text field that hides what is typed into it. */
public class PasswordField extends TextField {

    /**
     * Unlike PassphraseField, the label text may be null.
     */
    public PasswordField(@Nullable String labelText, @NotNull Composite parent) {
        super(labelText, parent, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
    }
}
