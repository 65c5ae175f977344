package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A committed revision of one watched location, with its changed paths, as shown in the transactions view. */
public class ChangeList {
    @NotNull
    private final LogEntry2 entry;
    @NotNull
    private final LogSource source;
    @Nullable
    private final SvnUrl rootUrl;
    @Nullable
    private final String annotation;
    private final List items = new ArrayList();

    private ChangeList(@NotNull LogEntry2 entry, @NotNull LogSource source, @Nullable SvnUrl rootUrl, @Nullable String annotation) {
        this.entry = entry;
        this.source = source;
        this.rootUrl = rootUrl;
        this.annotation = annotation;
    }

    /**
     * The change list of a log entry read for the source, or null when the entry changed no path.
     * A change on a branch or tag of the layouts is annotated with that branch or tag.
     */
    @Nullable
    public static ChangeList create(@NotNull LogEntry2 entry, @NotNull LogSource source, @Nullable SvnUrl rootUrl, @NotNull TagBranchLayouts layouts) {
        // An entry that changed no path gives no change list, so callers must handle null.
        if (entry.getChanges().isEmpty()) {
            return null;
        }
        // The changed paths are merged into one URL; when that gives null, no layout is looked up
        // and there is no annotation.
        SvnUrl changed = PathChange.mergeUrls(entry.getChanges(), false);
        Layout layout = changed != null ? layouts.findLayout(changed, true) : null;
        String annotation = null;
        // A layout without its own URL gives no annotation. Branches are checked before tags, so a
        // URL matching both is named as a branch.
        if (layout != null && layout.getUrl() != null) {
            LayoutMapping mapping = layout.getMapping();
            if (mapping.isInBranches(changed)) {
                annotation = mapping.getBranchName(changed);
            } else if (mapping.isInTags(changed)) {
                annotation = mapping.getTagName(changed);
            }
        }
        // Items are added after construction because each item refers back to its change list.
        ChangeList changeList = new ChangeList(entry, source, rootUrl, annotation);
        for (Iterator it = entry.getChanges().iterator(); it.hasNext(); ) {
            changeList.items.add(new ChangeItem(changeList, (PathChange) it.next()));
        }
        return changeList;
    }

    public long getRevision() {
        return this.entry.getRevision();
    }

    /** The log entry the change list was made from. */
    @NotNull
    public LogEntry2 getEntry() {
        return this.entry;
    }

    /** The revision number as text, unique within its location. */
    @NotNull
    public String getRevisionId() {
        return String.valueOf(this.entry.getRevision());
    }

    /** The watched location the revision was read for, as text. */
    @NotNull
    public String getLocationId() {
        // A missing root turns into the text "null", so all change lists without root share that
        // id.
        return String.valueOf(this.rootUrl);
    }

    /** Who committed the revision, null when the log gave no author. */
    @Nullable
    public String getAuthor() {
        return this.entry.getAuthor();
    }

    /** The commit message, null when the log gave none. */
    @Nullable
    public String getMessage() {
        return this.entry.getMessage();
    }

    /** The commit time in milliseconds, 0 when the log gave none. */
    public long getTimestamp() {
        Date date = this.entry.getDate();
        // A missing date counts as 0, so such change lists come earliest by time.
        return date != null ? date.getTime() : 0L;
    }

    /**
     * Same as getTimestamp.
     */
    public long getTime() {
        return getTimestamp();
    }

    @NotNull
    public LogSource getSource() {
        return this.source;
    }

    @Nullable
    public SvnUrl getRootUrl() {
        return this.rootUrl;
    }

    /** The URL the log was read for. */
    @Nullable
    public SvnUrl getPath() {
        return this.entry.getUrl();
    }

    /** The branch or tag the revision changed, null when it changed none. */
    @Nullable
    public String getAnnotation() {
        return this.annotation;
    }

    /** The changed paths, as {@link ChangeItem}s. */
    @NotNull
    public List getItems() {
        // Callers get a read-only view; only create adds items.
        return Collections.unmodifiableList(this.items);
    }

    /** How many paths the revision changed. */
    public int getEntryCount() {
        return this.items.size();
    }

    @NotNull
    public List getChangeItems() {
        return getItems();
    }

    /** The same revision read again for the same location is the same change list, so a refresh that found nothing new changes nothing. */
    @Override
    public boolean equals(Object other) {
        // Equality uses revision, source and root only, not the author, message or changed paths;
        // hashCode uses the same three.
        return other instanceof ChangeList && ((ChangeList) other).getRevision() == getRevision() && ((ChangeList) other).source.equals(this.source)
                && Objects.equals(((ChangeList) other).rootUrl, this.rootUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.source, this.rootUrl, getRevision());
    }
}
