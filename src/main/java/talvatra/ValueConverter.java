package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns the value a tree node shows into the text it is shown and ordered by. */
public interface ValueConverter {

    /**
     * Must not return null, since the text also orders the nodes.
     */
    @NotNull
    String getText(Object value);
}
