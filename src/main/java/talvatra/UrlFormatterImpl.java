package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows URLs below the repository root relative to it, and other URLs plain. */
public final class UrlFormatterImpl extends RelativeUrlFormatter {

    /**
     * rootUrl is the repository root that shown URLs are made relative to.
     */
    public UrlFormatterImpl(@NotNull SvnUrl rootUrl) {
        super(rootUrl, RevisionUrlFormatter.INSTANCE);
    }
}
