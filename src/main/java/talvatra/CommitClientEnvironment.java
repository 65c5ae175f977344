package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The client side of a commit from the project window: the text font its options are built with, and the view states of the working copies it commits from. */
final class CommitClientEnvironment implements ClientEnvironment, ClientEnvironment.Client {
    private final FontFactory font;
    /** The ViewState of each working copy. */
    private final Set states;

    CommitClientEnvironment(@NotNull FontFactory font, @NotNull Set states) {
        this.font = font;
        this.states = states;
    }

    @Override
    public FontFactory getSettings() {
        return font;
    }

    @Override
    public Client getClient() {
        // The environment is its own client, so both views share the same states.
        return this;
    }

    /** The items the view states hold, counted anew on each call. */
    @Override
    public int getCacheSize() {
        int size = 0;
        for (Iterator iterator = states.iterator(); iterator.hasNext(); ) {
            // Walks every item of every view state; nothing is cached, so the cost grows with the
            // number of items.
            for (Iterator items = ((ViewState) iterator.next()).getItems().iterator(); items.hasNext(); items.next()) {
                size++;
            }
        }
        return size;
    }

    /** The root of the first working copy. */
    @Override
    public RepositoryRoot getRepositoryRoot() {
        Iterator iterator = states.iterator();
        // With no working copies the root is RepositoryRoot.EMPTY; with several, which one is
        // first follows the set's iteration order.
        return iterator.hasNext() ? ((ViewState) iterator.next()).getFilter().getLocation().getRoot() : RepositoryRoot.EMPTY;
    }
}
