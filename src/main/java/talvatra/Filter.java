package talvatra;

import org.jetbrains.annotations.NotNull;

/** A choice of a table's filter menu: a named condition on the rows that the user turns on and off. */
public abstract class Filter extends Action {

    protected Filter(@NotNull String name) {
        super(name);
        setToggle(true);
    }

    /** Whether the row passes while the filter is on. */
    public abstract boolean accept(@NotNull Object row);

    @Override
    protected void perform() {
        // Each use of the menu choice flips the filter on or off.
        setSelected(!isSelected());
    }
}
