/*
 * Each default delegates to the next down to canDrop, so overriding one method changes every
 * method above it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Decides which tree nodes may be dragged. */
public interface NodeSelector {
    default boolean canDrag(@NotNull RootNode node) {
        return hasProject(node);
    }

    default boolean hasProject(@NotNull RootNode node) {
        return canAcceptDrop(node);
    }

    default boolean canAcceptDrop(@NotNull RootNode node) {
        return canDrop(node);
    }

    /**
     * Ends the chain: any node qualifies.
     */
    default boolean canDrop(@NotNull RootNode node) {
        return true;
    }
}
