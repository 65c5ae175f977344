package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view whose selection changes are dispatched as change events to the dispatchers added to it. */
public interface SelectionSource {

    void addDispatcher(@NotNull EventDispatcher dispatcher);

    /**
     * Takes back a dispatcher added before, so it gets no further events.
     */
    void removeDispatcher(@NotNull EventDispatcher dispatcher);
}
