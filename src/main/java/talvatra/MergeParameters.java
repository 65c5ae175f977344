package talvatra;

import org.jetbrains.annotations.Nullable;

/** What a merge merges from, and how it is described to the user. */
public interface MergeParameters {

    /** The location and revision the merge takes its changes from; a null revision stands for HEAD. */
    @Nullable
    RevisionedItem getMergeSource();

    /** The merge source and revisions as one line of text, such as "/trunk r12-r15". */
    String getDescription();
}
