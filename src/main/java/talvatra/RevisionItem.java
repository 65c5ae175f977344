package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An item of a log or revision graph view: a log entry seen at a repository URL. */
public interface RevisionItem extends LogNodeProvider {
    /** The URL the entry is shown for, or null when the entry is not tied to one. */
    @Nullable
    SvnUrl getRepository();

    @Override
    LogEntry2 getRevision();

    /**
     * Another name for getRevision; both return the same log entry.
     */
    default LogEntry2 getEntry() {
        return getRevision();
    }

    /** The item's URL: the URL it is shown for, else the URL its log was fetched from. */
    @NotNull
    default SvnUrl getUrl() {
        // The URL the item is shown for wins; the log's own URL is only the fallback.
        SvnUrl repository = getRepository();
        return repository != null ? repository : getRevision().getUrl();
    }

    /** The item's repository path together with its revision. */
    @NotNull
    default Revision2 getItemRevision() {
        // The path follows getUrl, but the revision always comes from the log entry.
        return new Revision2(getUrl().getPath(), getRevision().getRevision());
    }
}
