package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told when the user activates a link in a view's text, with the link's target. */
public interface LinkListener {

    /**
     * Called with the activated link's target, which is never null.
     */
    void linkActivated(@NotNull Object link);
}
