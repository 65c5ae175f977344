package talvatra;

/** Something that belongs to one revision of a repository. */
public interface RevisionBase {
    /** The revision number, or null when it is not known. */
    Long getRevision();
}
