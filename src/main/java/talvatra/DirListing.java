package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.callback.ProplistCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Lock;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The entries of one repository directory at one revision (HEAD for a negative or null revision), as the repository browser scans them. */
final class DirListing {
    private final SvnUrl url;
    private final Revision revision;
    @Nullable
    private final DirEntry self;
    private final List entries;

    private DirListing(@NotNull SvnUrl url, @NotNull Revision revision, @Nullable DirEntry self, @NotNull List entries) {
        this.url = url;
        this.revision = revision;
        this.self = self;
        this.entries = entries;
    }

    @NotNull
    public static DirListing fetch(@NotNull LogFetcher fetcher, @NotNull LockInfo location) throws ClientException {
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
        Revision rev = TalvaTraClient.toRevision(revision);
        if (self == null || self.getNodeKind() != NodeKind.dir) {
            return new DirListing(url, rev, self, Collections.emptyList());
        }
        final List entries = new ArrayList();
        new ClientWork() {
            @Override
            void run(ISVNClient client) throws ClientException {
                client.list(url.toString(), rev, rev, Depth.immediates, DirEntry.Fields.all, false, new ListCallback() {
                    @Override
                    public void doEntry(DirEntry entry, Lock lock) {
                        // The directory itself comes first, with an empty path.
                        if (!entry.getPath().isEmpty()) {
                            entries.add(entry);
                        }
                    }
                });
            }
        }.execute();
        return new DirListing(url, rev, self, entries);
    }

    /** True when the path is a directory at the revision. */
    public boolean exists() {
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

    /** Reads the directory's own properties from the repository, showing the directory while it does. */
    @NotNull
    public List getProperties(@NotNull ProgressScope progress) throws ClientException {
        final List properties = new ArrayList();
        if (!exists()) {
            return properties;
        }
        progress.setText(Localizer.translate("Reading properties of " + url.toDecodedString()));
        new ClientWork() {
            @Override
            void run(ISVNClient client) throws ClientException {
                client.properties(url.toString(), revision, revision, Depth.empty, null, new ProplistCallback() {
                    @Override
                    public void singlePath(String path, Map props) {
                        for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry property = (Map.Entry) it.next();
                            properties.add(PropertyValue.create((String) property.getKey(), (byte[]) property.getValue()));
                        }
                    }
                });
            }
        }.execute();
        return properties;
    }

    /** One call on a client configured with the default settings, disposed afterwards. */
    private abstract static class ClientWork {
        abstract void run(ISVNClient client) throws ClientException;

        final void execute() throws ClientException {
            ClientContext context = ClientContext.create();
            try {
                ISVNClient client = context.createClient().getClient();
                try {
                    run(client);
                } finally {
                    client.dispose();
                }
            } catch (ClientException e) {
                throw e;
            } catch (SubversionException e) {
                throw ClientException.fromException(e);
            } finally {
                context.dispose();
            }
        }
    }
}
