package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A repository item at one revision with its node kind; its properties are fetched on request. */
public final class NodeInfo {
    private final LogFetcher repository;
    private final LockInfo item;
    private final NodeKindType kind;

    private NodeInfo(@NotNull LogFetcher repository, @NotNull LockInfo item, @NotNull NodeKindType kind) {
        this.repository = repository;
        this.item = item;
        this.kind = kind;
    }

    /**
     * Asks the repository for the item's kind.
     */
    @NotNull
    public static NodeInfo fetch(@NotNull LogFetcher repository, @NotNull LockInfo item) {
        // The kind is asked for once, when the info is created, and is then kept for its lifetime.
        return new NodeInfo(repository, item, repository.getNodeKind(item.getUrl(), Long.valueOf(item.getRevision())));
    }

    @NotNull
    public NodeKindType getKind() {
        return kind;
    }

    /**
     * The item's properties at its revision, as {@link PropertyValue}s.
     */
    @NotNull
    public List getProperties(@NotNull ProgressScope progress) {
        // The text is set before the fetch, so it shows while the fetch is running.
        progress.setText("Fetching properties of " + item.getUrl().toDecodedString());
        // The properties are fetched from the repository on every call; nothing is cached.
        return PropertyValue.fromMap(repository.getPropertiesAt(item.getUrl(), item.getRevision(), null));
    }
}
