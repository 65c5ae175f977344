package talvatra;

import org.jetbrains.annotations.NotNull;

/** A column of entries that shows one text per row; numeric columns are right aligned. */
public abstract class SimpleColumn extends AbstractLabelRenderer {

    protected SimpleColumn(@NotNull String name) {
        super(name);
    }

    /** The text of the row; null shows as an empty cell. */
    @Override
    public abstract String getText(@NotNull Object object);

    /** Whether the column shows numbers. */
    public boolean isNumeric() {
        return false;
    }

    @Override
    public boolean isRightAligned() {
        // A numeric column is always right aligned. Other columns keep the base renderer's
        // alignment.
        return isNumeric() || super.isRightAligned();
    }
}
