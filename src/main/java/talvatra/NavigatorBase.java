package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Steps a compare view through nodes: shows the node navigated to, and the next or previous one the subclass finds. */
abstract class NavigatorBase<T> {
    /**
     * When this is true, navigating to the node already shown rebuilds its view as a refresh.
     */
    private final boolean refreshSame;
    private final NavigatorContext context;
    private final DiffProviderFactory providerFactory;
    @Nullable
    private T current;

    protected NavigatorBase(boolean refreshSame, @NotNull NavigatorContext context, @NotNull DiffProviderFactory providerFactory) {
        this.refreshSame = refreshSame;
        this.context = context;
        this.providerFactory = providerFactory;
    }

    /** The node shown, null when none is. */
    @Nullable
    public T getCurrent() {
        return current;
    }

    /** Shows the node, or no node for null. */
    public void navigateTo(@Nullable T node, @NotNull NavigationMode mode) {
        // Two nodes only count as the same when both are non-null and the subclass says they
        // match.
        boolean same = current != null && node != null && isSameNode(current, node);
        // Navigating again to the shown node does nothing unless refreshSame is set.
        if (same && !refreshSame) {
            return;
        }
        // The node is set before the null check, so navigating to null also clears the current
        // node.
        current = node;
        if (node == null) {
            context.clear();
            return;
        }
        NodeDiffProvider provider = toNodeProvider(node);
        // The same flag tells the provider this is a refresh of the shown node. The change set may
        // be null.
        DiffSetup setup = provider.createSetup(same, context.getChangeSet());
        // The reader is built from the same setup that is passed to show.
        context.show(provider.getKey(), setup, providerFactory.create(setup), mode);
    }

    /** Shows the next node; false when there is none. */
    public boolean next() {
        return step(1, NavigationMode.NEXT);
    }

    /** Shows the previous node; false when there is none. */
    public boolean previous() {
        return step(-1, NavigationMode.PREVIOUS);
    }

    private boolean step(int offset, @NotNull NavigationMode mode) {
        // An offset of 1 or -1; getSibling decides whether the step wraps past the ends.
        T sibling = getSibling(offset);
        if (sibling == null) {
            return false;
        }
        navigateTo(sibling, mode);
        return true;
    }

    /** The node offset steps away from the current one, or null when there is none. */
    @Nullable
    protected abstract T getSibling(int offset);

    /** Whether stepping past the last node continues at the first one. */
    public abstract boolean wrapsAround();

    @NotNull
    protected abstract NodeDiffProvider toNodeProvider(@NotNull T node);

    protected abstract boolean isSameNode(@NotNull T a, @NotNull T b);
}
