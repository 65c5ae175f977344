package talvatra;

import org.jetbrains.annotations.Nullable;

/** A file node of a named tree that stands for a revision of the file. */
public interface ItemNode extends NamedNode {

    /**
     * Null when the node stands for no revision.
     */
    @Nullable
    Revision2 getRevision();

    /** The revision the node stands for first, its own revision. */
    @Nullable
    default Revision2 getPrimaryRevision() {
        return getRevision();
    }
}
