package talvatra;

import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/** Binds text fields to change callbacks; a field has at most one binding, so binding it again replaces the earlier one. */
final class TextBindings {

    private static final String KEY = "talvatra.textBinding";

    private TextBindings() {
    }

    static void bind(@NotNull ChangeCallback callback, @NotNull StyledText text, @NotNull DialogDisplayer owner) {
        // The binding is stored under KEY in the field's data, so the earlier listener can be
        // found and removed before the new one is added.
        Object previous = text.getData(KEY);
        if (previous instanceof TextBinding) {
            text.removeModifyListener((TextBinding) previous);
        }
        TextBinding binding = new TextBinding(callback, owner);
        text.setData(KEY, binding);
        text.addModifyListener(binding);
    }
}
