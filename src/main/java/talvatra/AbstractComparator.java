package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table column that defines both the text of its cells and the order its rows sort in. */
public abstract class AbstractComparator extends AbstractColumn {

    protected AbstractComparator(@NotNull String header) {
        super(header);
    }

    /**
     * Redeclared abstract so each subclass must define its own sort order.
     */
    @Override
    public abstract int compare(@NotNull Object o1, @NotNull Object o2, boolean ascending);
}
