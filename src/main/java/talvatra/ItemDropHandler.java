package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Takes items dropped on a tree; it is asked first whether it accepts them. */
public interface ItemDropHandler {

    /**
     * Asked with the same items before drop; drop is called only after it answered true.
     */
    boolean canDrop(@NotNull List items);

    /**
     * Handles items canDrop accepted.
     */
    void drop(@NotNull List items);
}
