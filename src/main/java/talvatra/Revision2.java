/*
 * A value pairing a repository path with a revision number, printed as path@revision.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class Revision2 {

    private final RepoPath path;
    private final long revision;

    public Revision2(@NotNull RepoPath path, long revision) {
        this.path = path;
        this.revision = revision;
    }

    @Override
    public String toString() {
        return path + "@" + revision;
    }

    @Override
    public int hashCode() {
        // Takes the low 32 bits of the revision and XORs them with the path hash, so equal objects
        // get equal hashes.
        return path.hashCode() ^ (int) revision;
    }

    @Override
    public boolean equals(Object obj) {
        // A subclass instance never equals a Revision2, because the classes must match exactly.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Revision2 other = (Revision2) obj;
        return path.equals(other.getPath()) && revision == other.revision;
    }

    public RepoPath getPath() {
        return path;
    }

    public long getRevision() {
        return revision;
    }

}
