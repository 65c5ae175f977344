package talvatra;

import com.miratra.q.core.prop.QPropDescS;
import com.miratra.q.core.prop.StringProperty;

/** The tuning property with the regular expression that marks URLs in log messages as links; empty turns link detection off. */
@QPropDescS(
    key = "log.urlPattern",
    def = "(https?|ftp|file|svn|svn\\+ssh)://[^\\s<>\"']*[^\\s<>\"'.,;:!?)\\]]",
    desc = "The regular expression that finds URLs in log messages, which are then shown as links. Set it empty to show messages without links."
)
final class UrlPatternSource extends StringProperty {

    /** The pattern set, or the default one. */
    String getPattern() {
        // The default pattern unless the property was set; an empty result means link detection is
        // off.
        return getValue();
    }
}
