package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A change-set folder in the change-set tree onto which files can be dropped. */
public interface SetTarget extends ChangeSetItem {

    /**
     * The change set this folder stands for; a drop onto the folder is meant for this set.
     */
    @NotNull
    ChangeSetInfo getChangeSet();

    /** The folder's children, each with the working-copy node it stands for. */
    @NotNull
    List<DropCandidate> getChildren();

    /** The children a dropped entry is checked against (getChildren). */
    @NotNull
    default List<DropCandidate> getCandidates() {
        // A target can override this to check drops against other entries than the children it
        // shows.
        return getChildren();
    }
}
