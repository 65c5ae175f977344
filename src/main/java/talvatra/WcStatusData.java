package talvatra;

import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the working copy's info records of a path: the repository URL it was checked out from. */
final class WcStatusData implements StatusData {

    @Nullable
    private final SvnUrl url;

    /**
     * Private: instances come only from fromInfo.
     */
    private WcStatusData(@Nullable SvnUrl url) {
        this.url = url;
    }

    /** The data of the path's info; the URL is null when the info has none. */
    @NotNull
    public static WcStatusData fromInfo(@NotNull Info info) {
        String url = info.getUrl();
        // An info without a URL gives a null URL instead of reaching parse, so getUrl may return
        // null.
        return new WcStatusData(url != null ? SvnUrl.parse(url) : null);
    }

    @Override
    @Nullable
    public SvnUrl getUrl() {
        return url;
    }
}
