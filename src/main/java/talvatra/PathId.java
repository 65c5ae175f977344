/*
 * Immutable path string normalized to forward slashes with exactly one trailing slash added when
 * missing; the shared empty ROOT is the exception. Equality, hashing and ordering all use that
 * string.
 */
package talvatra;

public final class PathId implements Comparable {
    public static final PathId ROOT = new PathId("");

    public static PathId of(String path) {
        // Empty input returns the shared ROOT, so SvnPath can test for it by identity.
        if ("".equals(path)) {
            return ROOT;
        }

        return new PathId(normalize(path));
    }

    public static PathId child(PathId parent, String childName) {
        Preconditions.checkArgument(!childName.contains("/") && !childName.contains("\\"));

        if ("".equals(childName)) {
            return parent;
        }

        // Parent values already end in "/", so "a/" plus "c" gives "a/c/".
        return new PathId(normalize(parent.path + childName));
    }

    private final String path;

    private PathId(String path) {
        this.path = path;
    }

    public int compareWith(PathId other) {
        return this.path.compareTo(other.path);
    }

    public boolean equals(Object other) {
        if (!(other instanceof PathId)) {
            return false;
        }

        return this.path.equals(((PathId) other).path);
    }

    public int hashCode() {
        return this.path.hashCode();
    }

    public String toString() {
        return this.path;
    }

    public String getValue() {
        return this.path;
    }

    /**
     * A plain string prefix test. The trailing slash keeps "a/" from matching "ab/", and ROOT is a
     * prefix of everything. self admits paths equal to this one.
     */
    public boolean isPrefixOf(PathId path, boolean self) {
        if (!path.path.startsWith(this.path)) {
            return false;
        }

        return self || path.path.length() > this.path.length();
    }

    /**
     * For example, "a\b" becomes "a/b/", while a value that already ends in "/" is kept as it is.
     */
    private static String normalize(String path) {
        String output = path.replace('\\', '/');
        if (!output.endsWith("/")) {
            output += "/";
        }

        return output;
    }

    public int compareTo(Object o) {
        PathId p = (PathId) o;
        return compareWith(p);
    }
}
