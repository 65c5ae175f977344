package talvatra;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** An editor over a single-line text field: it shows the field's control and tells its listeners of each change of the text. */
public final class TextInputEditor extends Editor {
    @NotNull
    private final TextInput field;

    public TextInputEditor(@NotNull TextInput field) {
        this.field = field;
        // Any change of the field's text fires this editor's change; the event passed in is not
        // used.
        field.addListener(event -> fireChanged());
    }

    @Override
    public Control getControl() {
        return field.getControl();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // With a label, the whole composite is enabled or disabled, label included.
        field.getControl().setEnabled(enabled);
    }
}
