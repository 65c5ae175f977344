package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One path a command reported in the output tree: what happened to it, its message, and the URL and revisions the change went between. */
public final class OutputEntry {
    @NotNull
    private final WorkingPath path;
    @Nullable
    private final ChangeType changeType;
    @Nullable
    private final ItemState itemState;
    @Nullable
    private final String message;
    @Nullable
    private final SvnUrl url;
    @Nullable
    private final Long urlRevision;
    @Nullable
    private final Long startRevision;
    @Nullable
    private final Long endRevision;

    /**
     * Private, so entries come only from of and reported.
     */
    private OutputEntry(@NotNull WorkingPath path, @Nullable ChangeType changeType, @Nullable ItemState itemState, @Nullable String message,
                        @Nullable SvnUrl url, @Nullable Long urlRevision, @Nullable Long startRevision, @Nullable Long endRevision) {
        this.path = path;
        this.changeType = changeType;
        this.itemState = itemState;
        this.message = message;
        this.url = url;
        this.urlRevision = urlRevision;
        this.startRevision = startRevision;
        this.endRevision = endRevision;
    }

    /**
     * The entry of a change notification: it goes from the old to the new revision; its URL is the
     * new location at the new revision, or the old location at the old revision when the item has
     * no new location (as after a deletion).
     */
    @NotNull
    public static OutputEntry of(@NotNull NotifyChange change) {
        // For example, after a deletion with old location at r10 and no new location, the URL is
        // the old location and urlRevision is 10. Start is 10 and end is the new revision.
        boolean hasNew = change.getNewLocation() != null;
        return new OutputEntry(change.getPath(), change.getType(), change.getState(), null,
                hasNew ? change.getNewLocation() : change.getOldLocation(),
                hasNew ? change.getNewRevision() : change.getOldRevision(),
                change.getOldRevision(), change.getNewRevision());
    }

    /** The entry of a path a command reported with a change type and a message, without revisions. */
    @NotNull
    public static OutputEntry reported(@NotNull ChangeType changeType, @NotNull WorkingPath path, @Nullable String message) {
        // Has no URL or revisions, so OutputCompareAction never applies to such an entry.
        return new OutputEntry(path, changeType, null, message, null, null, null, null);
    }

    @NotNull
    public WorkingPath getPath() {
        return path;
    }

    @Nullable
    public ChangeType getChangeType() {
        return changeType;
    }

    @Nullable
    public ItemState getItemState() {
        return itemState;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    @Nullable
    public SvnUrl getUrl() {
        return url;
    }

    /** The revision at which the URL names the item. */
    @Nullable
    public Long getUrlRevision() {
        return urlRevision;
    }

    @Nullable
    public Long getStartRevision() {
        return startRevision;
    }

    @Nullable
    public Long getEndRevision() {
        return endRevision;
    }
}
