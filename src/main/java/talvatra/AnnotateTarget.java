package talvatra;

/** How a file was asked to be annotated: from which revision on, whether binary files are annotated too, and whether merged lines are traced to their original revisions. */
public interface AnnotateTarget {

    /**
     * Decides the revision the annotation starts from.
     */
    RevisionResolver getResolver();

    /**
     * True to annotate binary files as well.
     */
    boolean isForce();

    boolean isIncludeMerged();
}
