package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Static helpers on repository paths and the files of a working copy. */
public final class PathUtil {
    private PathUtil() {
    }

    /** The proper ancestors of a path, from the root down, without the path itself. */
    @NotNull
    public static List ancestors(@NotNull RepoPath path) {
        List result = new ArrayList();
        // Inserting at the front turns the upward climb into a root-first list: "/a/b/c" gives
        // "/", "/a", "/a/b".
        for (RepoPath parent = path.getParent(); parent != null; parent = parent.getParent()) {
            result.add(0, parent);
        }
        return result;
    }

    /** The ancestors of a path from the root down, ending with the path itself. */
    @NotNull
    public static List<RepoPath> ancestorsOf(@NotNull RepoPath path) {
        // ancestors returns a new ArrayList, so the path can be appended to it.
        List<RepoPath> result = ancestors(path);
        result.add(path);
        return result;
    }

    /** Every level of a path from the root down to the path itself; the root is included. */
    @NotNull
    public static List pathChain(@NotNull RepoPath path) {
        return ancestorsOf(path);
    }

    @NotNull
    public static List segments(@NotNull RepoPath path) {
        // Copied because the list from Arrays.asList alone cannot grow or shrink.
        return new ArrayList(Arrays.asList(path.getSegments()));
    }

    @NotNull
    public static RepoPath commonAncestor(@NotNull RepoPath path1, @NotNull RepoPath path2) {
        RepoPath result = path1;
        // Climbs path1 one level at a time and returns the first level that passes isAncestorOf
        // for path2.
        while (!result.isAncestorOf(path2)) {
            result = result.getParent();
        }
        return result;
    }

    /** The deepest path that is an ancestor of (or equal to) every path of a non-empty list. */
    @NotNull
    public static RepoPath commonAncestor(@NotNull List paths) {
        Iterator it = paths.iterator();
        // An empty list makes next throw NoSuchElementException.
        RepoPath result = (RepoPath) it.next();
        while (it.hasNext()) {
            result = commonAncestor(result, (RepoPath) it.next());
        }
        return result;
    }

    @NotNull
    public static RepoPath getCommonAncestor(@NotNull RepoPath path1, @NotNull RepoPath path2) {
        return commonAncestor(path1, path2);
    }

    /** The deepest path both share, or null when they share no segment; see RepoPath.commonPrefix. */
    @Nullable
    public static RepoPath getCommonPath(@NotNull RepoPath path1, @NotNull RepoPath path2) {
        return path1.commonPrefix(path2);
    }

    /**
     * The directory itself when the file is that directory or lies below it, otherwise null;
     * callers climb the directory until it contains the file.
     */
    @Nullable
    public static File commonAncestor(@NotNull File directory, @NotNull File file) {
        // Returns either the directory itself or null, never a higher ancestor.
        return getRelativePath(directory, file) != null ? directory : null;
    }

    /**
     * The path of a file below a working copy root, "/" for the root itself; null when the file
     * does not lie below the root. Paths are compared as given, without resolving links.
     */
    @Nullable
    public static RepoPath getRelativePath(@NotNull File root, @NotNull File file) {
        String rootPath = toPath(root);
        String filePath = toPath(file);
        // Checked first because the slash-terminated prefix below would not match the root itself.
        if (filePath.equals(rootPath)) {
            return RepoPath.ROOT;
        }
        // The trailing slash keeps "/work/proj" from claiming "/work/project".
        String prefix = withTrailingSlash(rootPath);
        if (!filePath.startsWith(prefix)) {
            return null;
        }
        // The rest after the prefix: root "/w" and file "/w/a/b" give "a/b".
        return RepoPath.parse(filePath.substring(prefix.length()));
    }

    /** The absolute path of a file with forward slashes, as Subversion takes local paths. */
    @NotNull
    public static String toPath(@NotNull File file) {
        String path = file.getAbsolutePath().replace(File.separatorChar, '/');
        // Drops one trailing slash but keeps a bare "/" and a drive root such as "C:/", which
        // would otherwise become the relative "C:".
        return path.length() > 1 && path.endsWith("/") && !path.endsWith(":/")
                ? path.substring(0, path.length() - 1)
                : path;
    }

    @NotNull
    public static String withTrailingSlash(@NotNull String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    /** The path as shown to the user, without its leading slash: "/a/b" gives "a/b". */
    @NotNull
    public static String toDisplayString(@NotNull RepoPath path) {
        // toDisplayPath and displayName return this same string.
        return path.getRelativePath();
    }

    @NotNull
    public static String toDisplayPath(@NotNull RepoPath path) {
        return toDisplayString(path);
    }

    @NotNull
    public static String displayName(@NotNull RepoPath path) {
        return toDisplayString(path);
    }

    /** The last segment of a path, as shown for a single item. */
    @NotNull
    public static String getDisplayName(@NotNull RepoPath path) {
        return path.getName();
    }
}
