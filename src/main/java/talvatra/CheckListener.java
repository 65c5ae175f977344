package talvatra;

import org.jetbrains.annotations.NotNull;

/** Hears that the user checked or unchecked a row of a check table. */
public interface CheckListener {

    /**
     * checked is the element's new state: true when its box is now checked.
     */
    void checkChanged(@NotNull Object element, boolean checked);
}
