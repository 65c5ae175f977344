package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stable key of a tree node of the revisions panel, from the panel's key provider; null for nodes without one. */
final class RevisionKeyCallback {
    private final RevisionKeyProvider provider;

    RevisionKeyCallback(@NotNull RevisionKeyProvider provider) {
        this.provider = provider;
    }

    /**
     * Whatever the provider returns, null included, is passed on unchanged.
     */
    @Nullable
    public String keyOf(@NotNull Object node) {
        return provider.getKey(node);
    }
}
