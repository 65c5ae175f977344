/*
 * Holds one revision from a log run: its changed paths, revision number, revision properties and
 * children-changed flag. Author, message and date are pulled out of the properties by
 * LogEntryFields when the entry is built. Null path sets and property maps become empty
 * collections, so those getters never return null. Only the message can change afterwards, through
 * setMessage.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogEntry {
    private final Set changedPaths;
    private final Long revision;
    private final Map revisionProperties;
    private final boolean childrenChanged;

    private final String author;
    private String message;
    private final Date date;

    public LogEntry(@Nullable Set changedPaths,
                    @NotNull Long revision,
                    @Nullable Map revisionProperties,
                    boolean childrenChanged) {
        this.changedPaths = changedPaths != null ? changedPaths : Collections.emptySet();
        this.revision = revision;
        this.revisionProperties = revisionProperties != null ? revisionProperties : Collections.emptyMap();
        this.childrenChanged = childrenChanged;

        // Author and date are extracted once here; later changes to the property map do not reach
        // these fields.
        LogEntryFields fields = new LogEntryFields(revisionProperties);
        this.author = fields.getAuthor();
        this.message = fields.getMessage();
        this.date = fields.getDate();
    }

    /**
     * Changed paths print as a list of 'path : action' strings, in the set's iteration order.
     */
    @Override
    public String toString() {
        return new ToStringBuilder()
            .append("author", author)
            .append("message", message)
            .append("date", date)
            .append("changedPaths", formatChangedPaths(changedPaths))
            .toString();
    }

    public Set getChangedPaths() {
        return changedPaths;
    }

    public Map getRevisionProperties() {
        return revisionProperties;
    }

    public Long getRevision() {
        return revision;
    }

    public boolean isChildrenChanged() {
        return childrenChanged;
    }

    public String getAuthor() {
        return author;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces only the stored message; the revision properties keep their original value.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    private String formatChangedPaths(Set paths) {
        if (paths == null) {
            return null;
        }
        // Two paths give text of the form '[p1 : a1, p2 : a2]'; an empty set gives '[]'.
        List list = new ArrayList();
        for (Iterator it = paths.iterator(); it.hasNext();) {
            ChangedPath item = (ChangedPath) it.next();
            list.add(item.getPath() + " : " + item.getAction());
        }
        return list.toString();
    }
}
