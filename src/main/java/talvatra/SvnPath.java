/*
 * Pairs a local path, spelled as given, with a canonical path used for identity. The canonical
 * path is lowercased on Windows; elsewhere it is lowercased only when the lowercase File equals
 * the original. Collections key on getCanonicalKey, while naming, relative paths and conversion to
 * File use the local form. Both parts are PathIds, so each value ends in "/" except ROOT, and the
 * private helpers walk upward by cutting at the last slash.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SvnPath {
    public static SvnPath of(PathId local, PathId canonical) {
        return new SvnPath(local, canonical);
    }

    public static SvnPath fromFile(File wcPath) {
        String path = absolutePathOf(wcPath);
        // Relative paths are rejected with FrameException, except a bare Windows drive such as
        // "C:".
        if (path == null) {
            throw new FrameException("Path is not absolute: '" + wcPath.getPath() + "'.");
        }

        return fromString(path);
    }

    public static SvnPath fromString(String path) {
        String lower = path.toLowerCase();
        // For example, on Windows "C:\Work\A" gives the local path "C:/Work/A/" and the canonical
        // path "c:/work/a/".
        String canonicalPath = Platform.isWindows() || new File(lower).equals(new File(path))
                ? lower
                : path;
        return new SvnPath(PathId.of(path), PathId.of(canonicalPath));
    }

    public static SvnPath child(SvnPath parent, String childName) {
        if ("".equals(childName)) {
            return parent;
        }

        Preconditions.checkArgument(!childName.startsWith("/") || childName.startsWith("\\"));
        // The canonical form is recomputed from the joined local path rather than taken from the
        // parent's canonical path.
        return fromString(PathId.of(parent.localPath.getValue() + childName).getValue());
    }

    public static SvnPath commonAncestor(SvnPath path1, SvnPath path2) {
        PathId wcp1 = path1.localPath;
        PathId wcp2 = path2.localPath;

        // Lifts the longer local path one level at a time, and lifts path2 when the lengths are
        // equal. For example, "/a/b/c/" and "/a/d/" first step to "/a/b/", then both reach "/a/".
        while (!wcp1.equals(wcp2)) {
            if (wcp1.getValue().length() > wcp2.getValue().length()) {
                wcp1 = parentOf(wcp1);
            }
            else {
                wcp2 = parentOf(wcp2);
            }
        }

        return fromString(wcp1.getValue());
    }

    private final PathId localPath;
    private final PathId canonicalPath;

    private SvnPath(@NotNull PathId localPath, @NotNull PathId canonicalPath) {
        this.localPath = localPath;
        this.canonicalPath = canonicalPath;
    }

    public boolean equals(Object other) {
        Preconditions.checkArgument(other instanceof SvnPath);
        throw new FrameException();
    }

    public int hashCode() {
        throw new FrameException();
    }

    public String toString() {
        // For example, this prints "C:/Work/A/(c:/work/a/)" when the two forms differ and just
        // "/a/" when they are equal.
        return this.localPath + (!this.localPath.equals(this.canonicalPath) ? "(" + this.canonicalPath.toString() + ")" : "");
    }

    public String getPath() {
        return this.localPath.getValue();
    }

    public String getName() {
        return lastSegment(this.localPath);
    }

    public String getCanonicalPath() {
        return this.canonicalPath.getValue();
    }

    public String getCanonicalName() {
        return lastSegment(this.canonicalPath);
    }

    public String getPathWithoutSlash() {
        String output = this.localPath.getValue();
        // Drops the trailing slash that every non-root value carries; on ROOT's empty value,
        // substring throws.
        return output.substring(0, output.length() - 1);
    }

    public PathId getCanonicalKey() {
        return this.canonicalPath;
    }

    @Nullable
    public SvnPath getParent() {
        // Identity checks work here because PathId.of and parentOf hand out the shared ROOT for
        // empty paths.
        if (this.canonicalPath == PathId.ROOT || this.localPath == PathId.ROOT) {
            return null;
        }
        else {
            return new SvnPath(parentOf(this.localPath), parentOf(this.canonicalPath));
        }
    }

    public File toFile() {
        String result = getPathWithoutSlash();

        // A value with no other slash, such as "C:/", keeps its slash so File names the drive root
        // rather than "C:"; likewise "/" becomes File("/").
        if (result.indexOf("/") < 0) {
            return new File(this.localPath.getValue());
        }
        else {
            return new File(result);
        }
    }

    public boolean isAncestorOf(SvnPath other, boolean toSelf) {
        // Compares canonical forms, so on Windows "C:/A/" is an ancestor of "c:/a/b/".
        return this.canonicalPath.isPrefixOf(other.canonicalPath, toSelf);
    }

    @Nullable
    public String relativeTo(SvnPath other) {
        String ancestorPath = other.localPath.getValue();
        String myPath = this.localPath.getValue();

        // Uses the local forms, so case must match. For example, "/a/b/c/" against "/a/" gives
        // "b/c", and the same path gives "".
        if (!myPath.startsWith(ancestorPath)) {
            return null;
        }
        else {
            String result = myPath.substring(ancestorPath.length());
            if (result.length() == 0) {
                return "";
            }
            else {
                return result.substring(0, result.length() - 1);
            }
        }
    }

    @Nullable
    private static PathId parentOf(PathId svnPath) {
        if (PathId.ROOT == svnPath) {
            return null;
        }

        String path = svnPath.getValue();
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }

        // For example, "/a/b/" is trimmed to "/a/b", and the slash at index 2 keeps "/a/". A value
        // with no slash left after trimming, such as "C:/", yields ROOT.
        int index = path.lastIndexOf('/', path.length());
        if (index < 0) {
            return PathId.ROOT;
        }

        String result = svnPath.getValue().substring(0, index + 1);
        if (result.length() == 0) {
            return PathId.ROOT;
        }
        else {
            return PathId.of(result);
        }
    }

    private static String lastSegment(PathId p) {
        String input = p.getValue();
        while (input.endsWith("/")) {
            input = input.substring(0, input.length() - 1);
        }

        // For example, "/a/b/" gives "b", and a single segment such as "x/" gives "x".
        int index = input.lastIndexOf('/', input.length());
        if (index < 0) {
            return input;
        }

        return input.substring(index + 1);
    }

    @Nullable
    private static String absolutePathOf(File path) {
        if (path.isAbsolute()) {
            return path.getAbsolutePath();
        }

        if (!Platform.isWindows()) {
            return null;
        }

        String text = path.getPath();
        // A bare Windows drive such as "C:" becomes "C:\" when that form is absolute.
        if (text.endsWith(":") && new File(text + "\\").isAbsolute()) {
            return text + "\\";
        }

        return null;
    }
}
