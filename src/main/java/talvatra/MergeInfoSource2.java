/*
 * Supplies the base info, the merge computation and the label that MergeInfoQuery uses;
 * getBaseInfo is declared as possibly returning null.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

public interface MergeInfoSource2 {
    @Nullable
    RevisionedItem getBaseInfo();

    MergeResult compute(ClientContext clientContext, MergeRequestSpec request, ProgressScope progressScope, CancelToken cancelToken) throws SubversionException;

    String getLabel();
}
