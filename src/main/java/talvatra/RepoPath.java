package talvatra;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An immutable path inside a repository or working copy, "/" for the root and "/a/b" below it. */
public final class RepoPath implements EntryPath {
    public static final RepoPath ROOT = new RepoPath("/");
    /**
     * EMPTY is the very same object as ROOT, so emptiness and root-ness never differ.
     */
    public static final RepoPath EMPTY = ROOT;

    private final String path;

    /**
     * Instances come only from parse or join. These keep the form: a leading slash and no doubled
     * or trailing slash.
     */
    private RepoPath(String path) {
        this.path = path;
    }

    /**
     * Backslashes become slashes, repeated and trailing slashes go and a leading slash is added,
     * so "a\b/", "/a/b" and "a//b" all give "/a/b".
     */
    @NotNull
    public static RepoPath parse(@NotNull String path) {
        StringBuilder result = new StringBuilder();
        // Empty segments are dropped, so "", "/" and "\\" all give ROOT. "." and ".." are kept;
        // only isValid rejects them.
        for (String segment : path.replace('\\', '/').split("/")) {
            if (!segment.isEmpty()) {
                result.append('/').append(segment);
            }
        }
        return result.length() == 0 ? ROOT : new RepoPath(result.toString());
    }

    @NotNull
    public static RepoPath of(@NotNull String path) {
        return parse(path);
    }

    @NotNull
    public static RepoPath fromString(@NotNull String path) {
        return parse(path);
    }

    @NotNull
    public static RepoPath asPath(@NotNull String path) {
        return parse(path);
    }

    /**
     * A path is valid unless it is null, has a "." or ".." segment, or holds a control character.
     */
    public static boolean isValid(@Nullable String path) {
        if (path == null) {
            return false;
        }
        for (int i = 0; i < path.length(); i++) {
            char ch = path.charAt(i);
            // Characters below 0x20 and DEL (0x7f).
            if (ch < 0x20 || ch == 0x7f) {
                return false;
            }
        }
        // Segments are split after backslashes become slashes, so "a\..\b" is invalid too.
        for (String segment : path.replace('\\', '/').split("/")) {
            if (segment.equals(".") || segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    /** Appends the relative path below the base: "/a" and "/b/c" give "/a/b/c". */
    @NotNull
    public static RepoPath join(@NotNull RepoPath base, @NotNull RepoPath relative) {
        if (relative.isRoot()) {
            return base;
        }
        // With the root as base the relative path is used as is, giving "/x" rather than "//x".
        return base.isRoot() ? relative : new RepoPath(base.path + relative.path);
    }

    @NotNull
    public static RepoPath join(@NotNull RepoPath base, @NotNull String relative) {
        return join(base, parse(relative));
    }

    @NotNull
    public static RepoPath combine(@NotNull RepoPath base, @NotNull RepoPath relative) {
        return join(base, relative);
    }

    @NotNull
    public static RepoPath combine(@NotNull RepoPath base, @NotNull String relative) {
        return join(base, relative);
    }

    @NotNull
    public static RepoPath concat(@NotNull RepoPath base, @NotNull RepoPath relative) {
        return join(base, relative);
    }

    @NotNull
    public static RepoPath concat(@NotNull RepoPath base, @NotNull String relative) {
        return join(base, relative);
    }

    @NotNull
    public static RepoPath child(@NotNull RepoPath parent, @NotNull String name) {
        return join(parent, name);
    }

    @NotNull
    public static RepoPath resolve(@NotNull RepoPath base, @NotNull String relative) {
        return join(base, relative);
    }

    @NotNull
    public RepoPath join(@NotNull RepoPath relative) {
        return join(this, relative);
    }

    public boolean isRoot() {
        // Only the root has length 1, since every other path has a slash plus at least one
        // character.
        return this.path.length() == 1;
    }

    public boolean isEmpty() {
        return isRoot();
    }

    public boolean hasPath() {
        return !isRoot();
    }

    /** The last segment; "" for the root. */
    @NotNull
    public String getName() {
        // "/a/b" gives "b".
        return this.path.substring(this.path.lastIndexOf('/') + 1);
    }

    @NotNull
    @Override
    public String getFileName() {
        return getName();
    }

    @NotNull
    public String getLeaf() {
        return getName();
    }

    /** The file name a URL with this path is saved under: its last segment. */
    @NotNull
    public String pegRevisionString() {
        return getName();
    }

    /** The path holding only the last segment, "/a/b" gives "/b". */
    @NotNull
    public RepoPath getLastPart() {
        // The root gives the root.
        return parse(getName());
    }

    @NotNull
    public String getFirstSegment() {
        // "/a/b" gives "a"; the root gives "".
        int end = this.path.indexOf('/', 1);
        return end < 0 ? this.path.substring(1) : this.path.substring(1, end);
    }

    @NotNull
    public String[] getSegments() {
        // The root gives an empty array rather than one empty segment.
        return isRoot() ? new String[0] : this.path.substring(1).split("/");
    }

    /** The parent path, or null for the root. */
    @Nullable
    public RepoPath getParent() {
        if (isRoot()) {
            return null;
        }
        int index = this.path.lastIndexOf('/');
        // "/a" gives ROOT and "/a/b" gives "/a".
        return index == 0 ? ROOT : new RepoPath(this.path.substring(0, index));
    }

    @Nullable
    public RepoPath getParentPath() {
        return getParent();
    }

    /** The path string, always starting with "/". */
    @NotNull
    public String asString() {
        return this.path;
    }

    @NotNull
    public String getPath() {
        return this.path;
    }

    @NotNull
    public String getPathString() {
        return this.path;
    }

    @NotNull
    public String toPathString() {
        return this.path;
    }

    /** The path string as it goes into a URL before percent-encoding. */
    @NotNull
    public String encoded() {
        return this.path;
    }

    /** The path with URL percent-encoding applied. */
    @NotNull
    public String toEncodedString() {
        try {
            // The multi-argument URI constructor quotes characters illegal in a path, so "/a b"
            // gives "/a%20b".
            return new URI(null, null, this.path, null).getRawPath();
        }
        catch (URISyntaxException e) {
            // Rethrown unchecked, so callers need no catch.
            throw new FrameException(e);
        }
    }

    /** The path without its leading slash, "" for the root. */
    @NotNull
    public String getRelativePath() {
        // "/a/b" gives "a/b".
        return this.path.substring(1);
    }

    @NotNull
    public String getText() {
        return getRelativePath();
    }

    /** The relative path with the platform's file separator. */
    @NotNull
    public String getOsPath() {
        return getRelativePath().replace('/', File.separatorChar);
    }

    @NotNull
    public String getDisplay() {
        return getRelativePath();
    }

    @NotNull
    public String getDisplayString() {
        return getRelativePath();
    }

    /** True if this path is the other one or lies below it. */
    public boolean isAncestorOf(@NotNull RepoPath other) {
        // The added "/" keeps "/trunk" from counting as above "/trunk2". The root is above
        // everything, and a path counts as above itself.
        return isRoot() || other.path.equals(this.path) || other.path.startsWith(this.path + "/");
    }

    public boolean isAncestorOrSelf(@NotNull RepoPath other) {
        return isAncestorOf(other);
    }

    /** True if this path lies strictly above the other. */
    public boolean isParentOf(@NotNull RepoPath other) {
        return isAncestorOf(other) && !equals(other);
    }

    public boolean isUnder(@NotNull RepoPath other) {
        return other.isAncestorOf(this);
    }

    public boolean contains(@NotNull RepoPath other) {
        return isAncestorOf(other);
    }

    public boolean covers(@NotNull RepoPath other) {
        return isAncestorOf(other);
    }

    public boolean containsExternal(@NotNull RepoPath other) {
        return isParentOf(other);
    }

    public boolean isSameAs(@NotNull RepoPath other) {
        return equals(other);
    }

    /** A plain string prefix test, so "/trunk2" starts with "/trunk". */
    public boolean startsWith(@NotNull RepoPath other) {
        return this.path.startsWith(other.path);
    }

    /**
     * This path seen from the base, "/a/b/c" relative to "/a" gives "/b/c" and the base itself
     * gives the root; null if this path is not under the base.
     */
    @Nullable
    public RepoPath relativeTo(@NotNull RepoPath base) {
        if (!base.isAncestorOf(this)) {
            return null;
        }
        // Cutting "/a" off "/a/b/c" leaves "/b/c". Cutting the base itself leaves "", which parses
        // to ROOT.
        return base.isRoot() ? this : parse(this.path.substring(base.path.length()));
    }

    /** Like relativeTo, for a path that must lie under the base. */
    @NotNull
    public RepoPath relativeToChecked(@NotNull RepoPath base) {
        RepoPath result = relativeTo(base);
        if (result == null) {
            throw new FrameException("Path " + this + " is not under " + base);
        }
        return result;
    }

    @Nullable
    public RepoPath relativize(@NotNull RepoPath base) {
        return relativeTo(base);
    }

    @Nullable
    public RepoPath getRelativePath(@NotNull RepoPath base) {
        return relativeTo(base);
    }

    @Nullable
    public RepoPath resolve(@NotNull RepoPath base) {
        return relativeTo(base);
    }

    /**
     * The deepest path both share, "/a/b/c" and "/a/b/d" give "/a/b"; null if they share no
     * segment and neither is the root.
     */
    @Nullable
    public RepoPath commonPrefix(@NotNull RepoPath other) {
        RepoPath result = this;
        // The root is an ancestor of every path, so the loop ends at the root at the latest and
        // getParent never gives null here.
        while (!result.isAncestorOf(other)) {
            result = result.getParent();
        }
        // Sharing nothing but the root counts as no common prefix, unless one side is the root
        // itself.
        if (result.isRoot() && !isRoot() && !other.isRoot()) {
            return null;
        }
        return result;
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the normalised string, so parse("a\\b") equals parse("/a/b").
        return other instanceof RepoPath && ((RepoPath) other).path.equals(this.path);
    }

    @Override
    public int hashCode() {
        return this.path.hashCode();
    }

    @Override
    public String toString() {
        return this.path;
    }
}
