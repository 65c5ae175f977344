package talvatra;

import org.jetbrains.annotations.Nullable;

/** Gives a URL on demand, such as the one a panel currently shows. */
public interface UrlSource {

    /**
     * Null when there is no URL to give at this moment.
     */
    @Nullable
    SvnUrl getUrl();
}
