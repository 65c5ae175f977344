package talvatra;

import org.jetbrains.annotations.Nullable;

/** What the working copy knows of one local path: its repository URL and the URL it was copied from. */
public final class LocalInfo {
    /**
     * Both URLs are null until set, and the setters accept null.
     */
    @Nullable
    private SvnUrl url;
    @Nullable
    private SvnUrl copyFromUrl;

    @Nullable
    public SvnUrl getUrl() {
        return url;
    }

    public void setUrl(@Nullable SvnUrl url) {
        this.url = url;
    }

    @Nullable
    public SvnUrl getCopyFromUrl() {
        return copyFromUrl;
    }

    public void setCopyFromUrl(@Nullable SvnUrl copyFromUrl) {
        this.copyFromUrl = copyFromUrl;
    }
}
