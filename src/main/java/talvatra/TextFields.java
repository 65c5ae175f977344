package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the text fields of forms: bordered single-line fields with their label. */
public final class TextFields {

    private TextFields() {
    }

    @NotNull
    public static TextField create(@Nullable String labelText, @NotNull Composite parent) {
        // Same as TextField.create, a bordered single-line field.
        return TextField.create(labelText, parent);
    }
}
