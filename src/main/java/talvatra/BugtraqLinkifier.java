package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Marks Bug-IDs inside commit messages or other strings as something special.
 * According to the Bugtraq properties set on a Subversion working copy.
 */
public final class BugtraqLinkifier implements LogMessageHandler {
    private final String bugtraqUrl;
    private final BugtraqPatternMatcher parser;

    /**
     *
     * @param bugTraqProperties the set of Bugtraq properties to be used for Bug-ID
     *                          parsing and marking
     */
    public BugtraqLinkifier(BugtraqProperties bugTraqProperties) {
        this.parser = new BugtraqPatternMatcher(BugtraqProperties.getProperties(bugTraqProperties));
        this.bugtraqUrl = bugTraqProperties.resolveUrl();
    }

    @Override
    public void handle(SvnUrl url, String text, boolean inTable, @NotNull LogTextConsumer consumer) {
        if (text != null) {
            if (!inTable) {
                // Outside tables, newlines become spaces before matching, so match offsets refer
                // to the flattened text.
                text = text.replace('\n', ' ');
            }

            List hits = this.parser.findBugIds(text);
            // When no URL is configured, a placeholder URL still gets %BUGID% replaced, so matches
            // are still linked.
            String linkUrl = this.bugtraqUrl != null ? this.bugtraqUrl : "http://localhost/url-not-specified/%BUGID%";
            if (hits.isEmpty()) {
                consumer.accept(text);
            } else {
                int last = 0;

                for (BugIdMatch m : (List<BugIdMatch>) hits) {
                    consumer.accept(text.substring(last, m.getStart()));
                    // Match ends are inclusive, hence the +1; "fix 12" with 12 at 4..5 gives "fix
                    // " and then "12".
                    consumer.acceptLink(text.substring(m.getStart(), m.getEnd() + 1), linkUrl.replace("%BUGID%", m.getBugId()));
                    last = m.getEnd() + 1;
                }

                if (last < text.length()) {
                    consumer.accept(text.substring(last, text.length()));
                }
            }
        }
    }

    public boolean containsBugId(String text) {
        return this.parser.findBugIds(text).size() > 0;
    }
}
