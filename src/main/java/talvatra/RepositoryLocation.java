/*
 * Pairs a RepoPath with the RepositoryRoot it belongs to. Static helpers walk upward with
 * getParent(false), which returns null at RepoPath.ROOT and so ends every upward loop. Each parent
 * is a new instance, so comparisons go through equals, which checks both path and root. hashCode
 * uses the path alone, which stays consistent with equals because equal locations always have
 * equal paths.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RepositoryLocation implements WorkingCopyTarget {

    /**
     * Climbs until getParent(false) returns null, so the result has path RepoPath.ROOT under the
     * same root.
     */
    public static RepositoryLocation findTop(RepositoryLocation alpha) {
        while (alpha.getParent(false) != null) {
            alpha = alpha.getParent(false);
        }
        return alpha;
    }

    /**
     * @param alpha First RepositoryLocation
     * @param beta Second RepositoryLocation
     * @return Mutual ancestor of two RepositoryLocations
     */
    @Nullable
    public static RepositoryLocation findCommonAncestor(final RepositoryLocation alpha, final RepositoryLocation beta) {
        // Locations under different roots share no ancestor.
        if (!alpha.getRoot().equals(beta.getRoot())) {
            return null;
        }

        // The common path is computed first, and then alpha is walked upward until its path string
        // matches it. If no location on the way matches, the result is null.
        final RepoPath root = PathUtil.getCommonAncestor(alpha.getPath(), beta.getPath());
        RepositoryLocation result = alpha;
        while (result != null && !result.getPath().asString().equals(root.asString())) {
            result = result.getParent(false);
        }

        return result;
    }

    /**
     * Collects alpha and each of its parents, then reverses the list, so the topmost location
     * comes first and alpha comes last. A null argument gives an empty list.
     */
    public static List getChain(RepositoryLocation alpha) {
        final List chain = new ArrayList();

        while (alpha != null) {
            chain.add(alpha);
            alpha = alpha.getParent(false);
        }

        Collections.reverse(chain);

        return chain;
    }

    @Nullable
    public static RepositoryLocation commonAncestor(final Collection more) {
        RepositoryLocation result = null;
        for (final RepositoryLocation location: (Collection<RepositoryLocation>) more) {
            if (result == null) {
                result =  location;
            } else {
                final RepositoryLocation commonAncestor = findCommonAncestor(result, location);
                if (commonAncestor == null) {
                    return null;
                }
                result = commonAncestor;
            }
        }
        return result;
    }

    @Nullable
    public static RepoPath commonPath(final RepositoryLocation a, final RepositoryLocation b) {
        // Null for different roots, and also when PathUtil finds no common path.
        if (!a.root.equals(b.root)) {
            return null;
        }

        final RepoPath result = PathUtil.getCommonPath(a.path, b.path);
        return result != null ? RepoPath.of(result.asString()) : null;
    }

    public static RepositoryLocation appendName(final RepositoryLocation location, final String name) {
        return append(location, RepoPath.of(name));
    }

    public static RepositoryLocation append(final RepositoryLocation beta, final RepoPath alpha) {
        // Resolves alpha against beta's path and keeps beta's root.
        final RepoPath result = RepoPath.resolve(beta.path, alpha.asString());
        return new RepositoryLocation(result, beta.root);
    }

    private final RepoPath path;

    private final RepositoryRoot root;

    public RepositoryLocation(final RepoPath path, final RepositoryRoot root) {
        this.path = path;
        this.root = root;
    }

    @Override
    public int hashCode() {
        // Locations with the same path under different roots get the same hash but stay unequal.
        return this.path.hashCode();
    }

    @Override
    public boolean equals(final Object obj) {
        // Requires the exact same class, so an instance of a subclass never equals a plain
        // RepositoryLocation.
        if ((obj == null) || (obj.getClass() != this.getClass())) {
            return false;
        }
        final RepositoryLocation other= (RepositoryLocation) obj;
        return (this.path.equals(other.path) && this.root.equals(other.root));
    }

    /**
     * @return Returns a string representation of this RepositoryLocation.
     */
    @Override
    public String toString() {
        return "[" + this.root.toString() + "] " + this.path.toString();
    }

    public RepoPath getPath() { return path; }

    /**
     * @return Display name for the current location
     */
    public String getDisplayName() {
        // With a label the result is "[label] path"; on Windows the separators are shown as
        // backslashes.
        String label = root.getLabel();
        String path = PathUtil.toDisplayString(this.path);
        if (Platform.isWindows()) {
            path = path.replace('/', '\\');
        }

        if (label != null) {
            return "[" + label + "] " + path;
        }

        // The root of a working copy without a label is named by its directory.
        return path.isEmpty() ? getFile().getPath() : path;
    }

    @Nullable
    public RepositoryLocation getParent(final boolean strict) {
        if (path.equals(RepoPath.ROOT)) {
            if (strict) {
                throw new FrameException();
            }
            return null;
        }

        return new RepositoryLocation(path.getParent(), root);
    }

    /**
     * Behaves like getParent(true) but is declared non-null.
     */
    @NotNull
    public RepositoryLocation requireParent() {
        if (path.equals(RepoPath.ROOT)) {
            throw new FrameException();
        }

        final RepositoryLocation result = new RepositoryLocation(this.path.getParent(), this.root);
        return result;
    }

    RepositoryRoot getRoot() { return this.root; }

    public boolean isRoot() {
        return RepoPath.ROOT.equals(this.path);
    }

    public String getPathString() {
        return path.toPathString();
    }

    /**
     * @return File for the current RepoPath on disk
     */
    @NotNull
    public File getFile() {
        final File result = root.toFile(path);
        return result;
    }

    /**
     * @param alpha Given RepositoryLocation the current RepositoryLocation may be an ancestor of.
     * @param reflexive Whether to check if <code>alpha</code> actually is the same repository location as <code>this</code>.
     * @return True if the current location is an ancestor of <code>alpha</code>.
     */
    public boolean isAncestorOf(final RepositoryLocation alpha, final boolean reflexive) {
        // A location is never an ancestor of one under another root. With reflexive=true, an equal
        // path string also counts.
        if (!root.equals(alpha.root)) {
            return false;
        }

        return (RepoPath.of(this.path.asString()).isAncestorOf(alpha.path)
                || (reflexive && this.path.asString().equals(alpha.path.asString())));
    }

    public String getRelativePath() {
        // Drops the first character of the path string, so /a/b yields a/b.
        return path.asString().substring(1);
    }
}
