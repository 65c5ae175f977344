package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A table column with a fixed header whose cell text a subclass derives from the row object. */
public abstract class AbstractColumn extends ItemRenderer<Object> {
    protected AbstractColumn(@NotNull String header) {
        super(header);
    }

    /**
     * Redeclared abstract so each subclass must supply the text; null is allowed.
     */
    @Nullable
    @Override
    public abstract String getText(@NotNull Object node);
}
