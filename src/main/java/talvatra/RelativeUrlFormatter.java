/*
 * Shows a URL as its path relative to a base URL when it shares the base's protocol, user, host
 * and port and lies below it. The base itself is shown as "Root". Any other URL goes to the
 * fallback formatter.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class RelativeUrlFormatter implements UrlFormatter {
    private final SvnUrl base;
    private final UrlFormatter fallback;

    public RelativeUrlFormatter(SvnUrl base, UrlFormatter fallback) {
        this.base = base;
        this.fallback = fallback;
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        RepoPath relative = url.getPathRelativeTo(base);
        if (relative != null) {
            return relative.isRoot() ? "Root" : PathUtil.toDisplayString(relative);
        }
        return this.fallback.formatUrl(url);
    }
}
