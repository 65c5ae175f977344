package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** Keeps the items a provider offers and the items preselected among them, and tells its context when they change. */
abstract class ItemSetProviderBase {
    @NotNull
    private final ItemSetContext context;
    @NotNull
    private Set selection = Collections.emptySet();
    /**
     * Both start empty, so a first setItems with two empty sets returns false and tells no one.
     */
    @NotNull
    private Set items = Collections.emptySet();

    protected ItemSetProviderBase(@NotNull ItemSetContext context) {
        this.context = context;
    }

    /** Takes copies of both sets; true, after the context was told, when either differs from before. */
    protected boolean setItems(@NotNull Set selection, @NotNull Set items) {
        // Set equality: the same elements count as unchanged, whatever Set class or order the
        // caller passes.
        if (this.selection.equals(selection) && this.items.equals(items)) {
            return false;
        }
        // Copies, so later changes to the caller's sets go unseen; read-only, so callers of
        // currentSelection cannot change them.
        this.selection = Collections.unmodifiableSet(new HashSet(selection));
        this.items = Collections.unmodifiableSet(new HashSet(items));
        context.itemsChanged();
        return true;
    }

    /** The preselected items of the last setItems. */
    @NotNull
    protected Set currentSelection() {
        return selection;
    }

    /** The offered items of the last setItems. */
    @NotNull
    protected Set currentItems() {
        return items;
    }
}
