/*
 * Answers questions about working-copy files from the Subversion info a client returns for them:
 * URL, revision, repository root, node kind, conflicts and working-copy roots. Most lookups go
 * through fetchInfo, which turns a not-versioned error into null and wraps any other
 * SubversionException in ConflictException. The plain methods pass that null on, while the
 * Required variants, getUrlRevision, getNodeKind and getConflicts throw ConflictException instead.
 * Most lookups create a client from the factory per call, and a ClientContext is accepted wherever
 * a ClientFactory is needed.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConflictInfoReader {

    @Nullable
    public static SvnUrl getUrl(@NotNull File path, @NotNull ClientContext context) {
        Info info = fetchInfoFor(path, context);
        if (info == null) {
            return null;
        }
        // A versioned item without a URL also yields null, so callers cannot tell it from an
        // unversioned one.
        return info.getUrl() != null ? SvnUrl.parseCanonical(info.getUrl()) : null;
    }

    @Nullable
    public static Long getRevision(@NotNull File path, @NotNull ClientContext context) {
        Environment.assertNotInEdt();

        Info info = fetchInfoFor(path, context);
        return info != null ? info.getRev() : null;
    }

    @Nullable
    public static SvnUrl getUrlForTarget(@NotNull RepositoryLocation file, @NotNull ClientContext context) {
        return getRepositoryRoot(file.getFile(), context);
    }

    @NotNull
    public static SvnUrl getRequiredUrlForTarget(@NotNull RepositoryLocation target, @NotNull ClientContext context) {
        return getRequiredRepositoryRoot(target.getFile(), context);
    }

    @NotNull
    public static SvnUrl getRequiredRepositoryRoot(@NotNull File file, @NotNull ClientContext context) {
        SvnUrl url = getRepositoryRoot(file, context);
        if (url == null) {
            throw new ConflictException("Can't determine repository root for " + file);
        }
        return url;
    }

    @Nullable
    public static SvnUrl getRepositoryRoot(@NotNull File file, @NotNull ClientContext context) {
        Info info = fetchInfoFor(file, context);
        if (info == null) {
            return null;
        }
        String url = info.getReposRootUrl();
        return url != null ? SvnUrl.parseCanonical(url) : null;
    }

    /**
     * An empty list returns false without creating a client; otherwise one client serves every
     * file and the scan stops at the first versioned directory.
     */
    public static boolean isAnyDirectoryVersioned(@NotNull List files, @NotNull ClientFactory clientFactory) {
        if (files.isEmpty()) {
            return false;
        }
        TalvaTraClient client = clientFactory.createClient();
        for (File file : (List<File>)files) {
            if (isVersionedDirectory(file, client)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVersioned(@NotNull File file, @NotNull ClientFactory clientFactory) {
        return isVersionedDirectory(file, clientFactory.createClient());
    }

    /**
     * Plain files give false before any client call, and so does any ConflictException, which
     * fetchInfo raises for every SubversionException other than not-versioned; a versioned path
     * must also report kind dir.
     */
    private static boolean isVersionedDirectory(@NotNull File file, @NotNull TalvaTraClient client) {
        try {
            if (!file.isDirectory()) {
                return false;
            }
            Info info = fetchInfo(file, client);
            return info != null && NodeKind.dir == info.getKind();

        } catch (ConflictException ex) {
            return false;
        }
    }

    /**
     * Only checks the file system for a directory named AdminDirs.ADMIN_DIR_NAME inside dir; no
     * client is asked.
     */
    public static boolean hasAdminDir(File dir) {
        return new File(dir, AdminDirs.ADMIN_DIR_NAME).isDirectory();
    }

    public static boolean isInWorkingCopy(@Nullable File dir, @NotNull ClientFactory clientFactory) {
        return getWorkingCopyRoot(dir, clientFactory) != null;
    }

    /**
     * Returns the path from the info of the nearest versioned directory at or above file, as found
     * by InfoLookup.findInfo. A null or missing file, no versioned ancestor, or a
     * ConflictException all give null.
     */
    public static File getWorkingCopyRoot(@Nullable File file, @NotNull ClientFactory clientFactory) {
        if (file == null || !file.exists()) {
            return null;
        }
        TalvaTraClient commandClient = clientFactory.createClient();
        try {
            Info info = InfoLookup.findInfo(file, commandClient);
            if (info == null) {
                return null;
            }
            return new File(info.getPath());
        } catch (ConflictException e) {
        }
        return null;
    }

    /**
     * Repeatedly skips unversioned ancestors and then climbs while the parent is versioned,
     * continuing above each versioned run so that an unversioned gap does not end the search.
     * Example: with /a, /a/b/c and /a/b/c/d versioned and /a/b not, starting at /a/b/c/d climbs to
     * /a/b/c, skips /a/b, lands on /a, and returns /a if / is not versioned. Because isVersioned
     * needs a directory, a plain file is skipped to its parent.
     */
    @Nullable
    public static File getTopmostWorkingCopyRoot(@Nullable File file, @NotNull ClientFactory clientFactory) {
        File rootDir = null;
        while (true) {
            // skip unversioned ancestors, then climb to the topmost versioned directory
            while (file != null && !isVersioned(file, clientFactory)) {
                file = file.getParentFile();
            }
            if (file == null) {
                return rootDir;
            }
            rootDir = file;
            while (true) {
                if (rootDir.getParentFile() != null && isVersioned(rootDir.getParentFile(), clientFactory)) {
                    rootDir = rootDir.getParentFile();
                } else {
                    break;
                }
            }
            file = rootDir.getParentFile();
        }
    }

    /**
     * Walks up from item through getParent(false) until some ancestor has a URL, then appends the
     * path collected from the skipped items. A ConflictException on one level is ignored and the
     * walk goes on; running out of parents gives null.
     */
    @Nullable
    public static SvnUrl findUrlUpward(RepositoryLocation item, ClientContext context) {
        RepoPath pathSuffix = RepoPath.ROOT;
        SvnUrl url;
        while (item != null) {
            try {
                url = getOptionalUrl(item, context);
                if (url != null) {
                    return url.appendPath(pathSuffix);
                }
            } catch (ConflictException ex) {
            }
            // Rebuilds the suffix from the skipped item's path string, a slash, and the previous
            // suffix's text without its first character.
            pathSuffix = RepoPath.asPath(item.getPathString() + "/" + pathSuffix.asString().substring(1));
            item = item.getParent(false);
        }
        return null;
    }

    @NotNull
    public static SvnUrl getRequiredUrl(@NotNull File file, ClientContext context) {
        SvnUrl url = getUrl(file, context);
        if (url == null) {
            throw new ConflictException("No URL information for " + file + " found.");
        }
        return url;
    }

    /**
     * Both the URL and the revision must be found. Either one missing throws the same "No URL
     * information" message, so the text does not tell which lookup failed.
     */
    @NotNull
    public static LockInfo getUrlRevision(File file, ClientContext context) {
        SvnUrl url = getUrl(file, context);
        if (url == null) {
            throw new ConflictException("No URL information for " + file + " found.");
        }
        Long revision = getRevision(file, context);
        if (revision == null) {
            throw new ConflictException("No URL information for " + file + " found.");
        }
        return new LockInfo(url, revision);
    }

    @NotNull
    public static SvnUrl getRequiredUrlForTargetNode(RepositoryLocation target, ClientContext context) {
        return getRequiredUrl(target.getFile(), context);
    }

    @Nullable
    public static SvnUrl getOptionalUrl(RepositoryLocation item, ClientContext context) {
        return getUrl(item.getFile(), context);
    }

    /**
     * Unlike getUrl, an unversioned item is an error here; the javahl kind is converted through
     * ChangedPath.nodeKindOf.
     */
    @NotNull
    public static NodeKindType getNodeKind(RepositoryLocation item, ClientContext context) {
        Info info = fetchInfoFor(item.getFile(), context);
        if (info == null) {
            throw new ConflictException("Can't determine node-kind for " + item);
        }
        NodeKindType kind = ChangedPath.nodeKindOf(info.getKind());
        return kind;
    }

    public static long getRevisionOf(RepositoryLocation item, ClientContext context) {
        Info info = getRequiredInfo(item.getFile(), context);
        return info.getRev();
    }

    @NotNull
    public static Info getRequiredInfo(File file, ClientFactory factory) {
        Info info = fetchInfoFor(file, factory);
        if (info == null) {
            throw new ConflictException("Can't determine info for " + file);
        }
        return info;
    }

    /**
     * Finds the root with WorkingCopyStatus.findWcRootOrNull and then requires its URL, so a root
     * that is found but has no URL throws instead of returning null.
     */
    @Nullable
    public static SvnUrl getUrlFromWorkingCopyRoot(File file, ClientContext context) {
        File wcRoot = WorkingCopyStatus.findWcRootOrNull(file, context);
        if (wcRoot == null) {
            return null;
        }
        return getRequiredUrl(wcRoot, context);
    }

    /**
     * An unversioned item throws here too, so a null result can come only from ConflictInfo2.of.
     */
    @Nullable
    public static ConflictInfo2 getConflicts(File item, ClientContext context) {
        Info info = fetchInfoFor(item, context);
        if (info == null) {
            throw new ConflictException("Can't determine info for " + item);
        }
        return ConflictInfo2.of(info.getConflicts());
    }

    @Nullable
    private static Info fetchInfo(File file, TalvaTraClient commandClient) {
        try {
            return commandClient.getInfo(file);
        } catch (SubversionException ex) {
            if (ConflictException.isNotVersioned(ex)) {
                return null;
            }
            throw new ConflictException(ex);
        }
    }

    private static Info fetchInfoFor(File file, ClientFactory factory) {
        return fetchInfo(file, factory.createClient());
    }

}
