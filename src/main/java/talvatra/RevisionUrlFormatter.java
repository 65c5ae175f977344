/*
 * A stateless singleton that shows a URL in decoded form, optionally followed by '@' and a
 * revision number.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionUrlFormatter implements UrlFormatter {
    public static final RevisionUrlFormatter INSTANCE = new RevisionUrlFormatter();

    private RevisionUrlFormatter() {
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        return url.toDecodedString();
    }

    public String formatUrlWithRevision(@NotNull SvnUrl url, Long revision) {
        return appendRevision(formatUrl(url), revision);
    }

    public static String appendRevision(String text, Long revision) {
        return revision != null ? text + "@" + revision : text;
    }
}
