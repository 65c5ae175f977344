package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Writes text into HTML so that it shows as typed: markup characters become entities. */
public final class HtmlEscaper {

    private HtmlEscaper() {
    }

    /** Appends the text with &amp;, &lt;, &gt; and &quot; escaped; null appends nothing. */
    public static void appendEscaped(@Nullable String text, @NotNull StringBuilder target) {
        if (text == null) {
            return;
        }
        // Only these four characters are replaced. Everything else, apostrophes included, is
        // copied unchanged, one char at a time.
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    target.append("&amp;");
                    break;
                case '<':
                    target.append("&lt;");
                    break;
                case '>':
                    target.append("&gt;");
                    break;
                case '"':
                    target.append("&quot;");
                    break;
                default:
                    target.append(c);
            }
        }
    }
}
