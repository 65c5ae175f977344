package talvatra;

import org.jetbrains.annotations.NotNull;

/** Receives the entries of a tool bar or context menu, in order. */
public interface ToolbarSink {

    void add(@NotNull ActionId id);

    /**
     * Implementers need only add; addItem forwards to it.
     */
    default void addItem(@NotNull ActionId id) {
        add(id);
    }

    void addSeparator();
}
