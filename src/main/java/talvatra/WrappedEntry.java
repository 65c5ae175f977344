/*
 * Adapts an EntryData to SvnEntry by forwarding the name, URL, revision, kind, remote status and
 * token, the ignored and hidden flags, and the location to it.
 */
package talvatra;

import org.apache.subversion.javahl.types.NodeKind;

/**
 * Wraps any {@link EntryData} so that we can use it as an {@link talvatra.SvnEntry} object.
 */
public class WrappedEntry extends SvnEntry {

    private final EntryData entry;

    /**
     * The wrapped data is stored as given, and every forwarding call reads it again.
     */
    public WrappedEntry(EntryData entry) {
        this.entry = entry;
    }

    @Override
    public String getName() {
        return entry.getName();
    }

    @Override
    public SvnUrl getInfo() {
        return entry.getInfo();
    }

    @Override
    public long getRevision() {
        return entry.getRevision();
    }

    @Override
    public NodeKind getKind() {
        return entry.getKind();
    }

    @Override
    public RemoteChangeKind getRemoteStatus() {
        return entry.getRemoteStatus();
    }

    /**
     * The four local change checks return false whatever the wrapped data holds.
     */
    @Override
    public boolean isAdded() {
        return false;
    }

    @Override
    public boolean isIgnored() {
        return entry.isIgnored();
    }

    @Override
    public boolean isHidden() {
        return entry.isHidden();
    }

    @Override
    public String getRemoteToken() {
        return entry.getRemoteToken();
    }

    @Override
    public boolean isDeleted() {
        return false;
    }

    @Override
    public boolean isModified() {
        return false;
    }

    @Override
    public boolean isReplaced() {
        return false;
    }

    @Override
    public RepositoryLocation getLocation() {
        return entry.getLocation();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode both defer to the wrapped EntryData, so two wrappers of equal data
        // are equal and hash alike; objects of other types are never equal.
        if (!(obj instanceof WrappedEntry))
            return false;
        WrappedEntry other = (WrappedEntry) obj;
        return other.entry.equals(entry);
    }

    @Override
    public int hashCode() {
        return entry.hashCode();
    }
}
