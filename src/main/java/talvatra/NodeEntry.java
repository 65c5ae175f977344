package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a log or revision graph window was opened for: the item and the URLs around it. */
public final class NodeEntry implements LogRequest {
    @NotNull
    private final LockInfo item;
    @Nullable
    private final SvnUrl rootUrl;
    @Nullable
    private final SvnUrl baseUrl;
    @Nullable
    private final SvnUrl url;

    public NodeEntry(@NotNull LockInfo item, @Nullable SvnUrl rootUrl, @Nullable SvnUrl baseUrl, @Nullable SvnUrl url) {
        this.item = item;
        this.rootUrl = rootUrl;
        this.baseUrl = baseUrl;
        this.url = url;
    }

    /** The item the window was opened for, with the revision it was read at. */
    @NotNull
    public LockInfo getItem() {
        return item;
    }

    /**
     * getItem, getTarget and getRepository all return the same item.
     */
    @NotNull
    public LockInfo getTarget() {
        return item;
    }

    @NotNull
    public LockInfo getRepository() {
        return item;
    }

    @Nullable
    public SvnUrl getRootUrl() {
        return rootUrl;
    }

    /**
     * This is the same as getRootUrl and may be null.
     */
    @Nullable
    public SvnUrl getRoot() {
        return rootUrl;
    }

    @Nullable
    public SvnUrl getBaseUrl() {
        return baseUrl;
    }

    /**
     * This is the same as getBaseUrl and may be null.
     */
    @Nullable
    public SvnUrl getProjectUrl() {
        return baseUrl;
    }

    /** The URL entries are shown relative to; the item's own URL when none was given. */
    @NotNull
    public SvnUrl getUrl() {
        // The fallback is the item's path, the same URL getDefaultUrl returns. getTargetUrl uses
        // the item's getUrl instead.
        return url != null ? url : item.getPath();
    }

    /** The URL of the item the window was opened for. */
    @NotNull
    public SvnUrl getTargetUrl() {
        return item.getUrl();
    }

    /** The URL used when no layout maps an item to another place. */
    @NotNull
    public SvnUrl getFallbackUrl() {
        return getUrl();
    }

    /** The URL shown while no item is selected: the one the window was opened for. */
    @NotNull
    public SvnUrl getDefaultUrl() {
        return item.getPath();
    }

    /**
     * The repository of the item: its root URL (the item's URL while the root is not known), the
     * revision the item was read at as the head of the log, and the item's URL.
     */
    @Override
    @NotNull
    public RepoInfo getRepoInfo() {
        // Each call builds a new object, but it reads only final fields, so every copy gives the
        // same answers.
        return new RepoInfo() {
            @NotNull
            @Override
            public SvnUrl getRoot() {
                // Until the root is known, the item's own URL stands in for it.
                return rootUrl != null ? rootUrl : item.getUrl();
            }

            @Override
            public long getHead() {
                // The log's head is the revision the item was read at, not the repository's latest
                // one.
                return item.getRevision();
            }

            @NotNull
            @Override
            public SvnUrl getUrl() {
                return item.getUrl();
            }
        };
    }

    /** The URL entries are shown relative to (getUrl), followed back through copies with the item. */
    @Override
    @NotNull
    public SvnUrl getPeerUrl() {
        return getUrl();
    }
}
