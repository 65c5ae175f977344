/*
 * Turns an SvnUrl into display text; RelativeUrlFormatter and RevisionUrlFormatter implement it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface UrlFormatter {
    String formatUrl(@NotNull SvnUrl url);
}
