package talvatra;

import org.jetbrains.annotations.NotNull;

/** A toggle of a view's options that hides or shows a part of the view; handlers hear of each change. */
public interface ShowToggle {

    /** True while the part is to be hidden. */
    boolean isSelected();

    /**
     * The handler hears every later change of isSelected.
     */
    void addChangeHandler(@NotNull StateChangeHandler handler);
}
