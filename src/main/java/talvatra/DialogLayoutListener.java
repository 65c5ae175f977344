package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hears how the user answered the prompt for a tag and branch layout: with a chosen layout, or by cancelling. */
public interface DialogLayoutListener {

    /**
     * Called with the layout the user chose.
     */
    void consume(@NotNull LayoutSelection selection);

    /**
     * Called instead of consume when the user cancels.
     */
    void selectionCanceled();
}
