package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The compare result the dialog's tree shows: the result task delivers it here. */
final class SelectionRegistry implements ResultTarget {
    @Nullable
    private volatile Object result;

    /** The result delivered last, the source of the dialog's tree; null before any was delivered. */
    @Nullable
    public Object getModel() {
        return result;
    }

    @Override
    @NotNull
    public String getText() {
        return Localizer.localize("Show Result");
    }

    @Override
    public void handle(@Nullable Object value) {
        // Replaces any earlier result; null clears the model.
        result = value;
    }
}
