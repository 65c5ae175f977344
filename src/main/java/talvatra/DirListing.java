package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The entries of one repository directory at one revision (HEAD for a negative or null revision), as the repository browser scans them. */
final class DirListing {
    private final SvnUrl url;
    /** The directory's own properties, read with its entries. */
    private final Map properties;
    @Nullable
    private final DirEntry self;
    private final List entries;

    /**
     * The map and list are kept as passed; fetch builds both new for each listing.
     */
    private DirListing(@NotNull SvnUrl url, @NotNull Map properties, @Nullable DirEntry self, @NotNull List entries) {
        this.url = url;
        this.properties = properties;
        this.self = self;
        this.entries = entries;
    }

    @NotNull
    public static DirListing fetch(@NotNull LogFetcher fetcher, @NotNull LockInfo location) throws ClientException {
        // A negative revision on the lock info means HEAD and becomes null.
        return fetch(fetcher, location.getPath(), location.getRevision() >= 0 ? location.getRevision() : null);
    }

    @NotNull
    public static DirListing fetch(@NotNull LogFetcher fetcher, @NotNull RevisionedItem location) throws ClientException {
        return fetch(fetcher, location.getPath(), location.getRevision());
    }

    /**
     * Looks the path up first, so a path that does not exist at the revision gives an empty
     * listing instead of an error; only a directory is listed, one level deep.
     */
    @NotNull
    private static DirListing fetch(@NotNull LogFetcher fetcher, @NotNull SvnUrl url, @Nullable Long revision) throws ClientException {
        DirEntry self = fetcher.getDirEntry(url, revision);
        // A missing path or a file gives no entries and no properties. Self is still kept, so
        // isValid tells a file apart from a missing path.
        if (self == null || self.getNodeKind() != NodeKind.dir) {
            return new DirListing(url, Collections.emptyMap(), self, Collections.emptyList());
        }
        // Listed through the fetcher's session, which holds the login the user gave for the repository.
        final Map children = new TreeMap();
        // TreeMaps keep both maps sorted by key, so the entries come out in key order.
        final Map properties = new TreeMap();
        // One call fills both maps with all entry fields; the path is taken relative to the
        // repository root.
        fetcher.lastChangedRevision(revision, url.getPathRelativeTo(fetcher.getRepositoryUrl()), DirEntry.Fields.all, children, properties);
        // The entries are copied into their own list, so the map is not held by the listing.
        return new DirListing(url, properties, self, new ArrayList(children.values()));
    }

    /** True when the path is a directory at the revision. */
    public boolean exists() {
        // A file counts for isValid but not here.
        return self != null && self.getNodeKind() == NodeKind.dir;
    }

    /** True when the path exists at the revision, as a directory or a file. */
    public boolean isValid() {
        return self != null;
    }

    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    /** The directory's children as JavaHL directory entries, their paths being their names. */
    @NotNull
    public Collection getEntries() {
        return entries;
    }

    /** The directory's own properties, as read with its entries; Subversion's internal ones are left out. */
    @NotNull
    public List getProperties(@NotNull ProgressScope progress) throws ClientException {
        final List properties = new ArrayList();
        for (Iterator it = this.properties.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry property = (Map.Entry) it.next();
            if (!SvnProperties.isInternalProperty((String) property.getKey())) {
                // Each value must be the byte[] that the fetch stored, or this cast fails.
                properties.add(PropertyValue.create((String) property.getKey(), (byte[]) property.getValue()));
            }
        }
        return properties;
    }
}
