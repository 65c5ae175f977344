package talvatra;

import org.jetbrains.annotations.NotNull;

/** The headers of the columns of the merge table, translated. */
public final class MergeColumns {

    /**
     * Only static headers; no instances.
     */
    private MergeColumns() {
    }

    /** The header of the column showing what the merge does with an item. */
    @NotNull
    public static String actionColumn() {
        // Looked up again on each call.
        return Localizer.localize("Action");
    }

    /** The header of the column showing the kind of the item on the other side of the merge. */
    @NotNull
    public static String kindColumn() {
        return Localizer.localize("Kind");
    }
}
