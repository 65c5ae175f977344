package talvatra;

/** The project layout a repository URL lies in, as the patch pages look it up (a {@link Layout}). */
public interface LayoutEntry extends RepositoryEntry {
}
