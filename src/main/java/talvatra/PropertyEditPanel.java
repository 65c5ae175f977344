package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** What the property editors offer: the names of the properties Subversion itself interprets. */
final class PropertyEditPanel {
    /** The svn: property names, as the name field of a property editor lists them first. */
    static final List svnInternalPropertyNames = Collections.unmodifiableList(Arrays.asList(
            "svn:auto-props", "svn:eol-style", "svn:executable", "svn:externals", "svn:global-ignores", "svn:ignore",
            "svn:keywords", "svn:mergeinfo", "svn:mime-type", "svn:needs-lock", "svn:special"));

    /**
     * Holds constants only and is never instantiated. The names are kept in alphabetical order,
     * and the list is unmodifiable.
     */
    private PropertyEditPanel() {
    }
}
