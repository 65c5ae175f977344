/*
 * Maps each DirectoryState to a display name and a longer description, both looked up through one
 * static map filled at class load. It covers the same 18 states that DirectoryStateIcon registers.
 * DirectoryInfoFormatter uses the name for its bold summary line and the description for its State
 * Details line.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

public final class DirectoryStateText {
    /**
     * Keyed by DirectoryState; values are instances of this class, one per state.
     */
    private static final Map descriptions = new HashMap();
    private final String name;
    /**
     * One or more full sentences, shown after "State Details: ".
     */
    private final String description;

    /**
     * A state with no entry makes the lookup null and the field access throws
     * NullPointerException; the same holds for getDescription.
     */
    public static String getName(DirectoryState state) {
        return ((DirectoryStateText) descriptions.get(state)).name;
    }

    public static String getDescription(DirectoryState state) {
        return ((DirectoryStateText) descriptions.get(state)).description;
    }

    /**
     * Private, so the static block is the only place that creates entries.
     */
    private DirectoryStateText(String name, String description) {
        this.name = name;
        this.description = description;
    }

    static {
        // Entries are keyed by state, so a new DirectoryState needs a line here before getName or
        // getDescription can be called for it.
        descriptions.put(DirectoryState.ADDED, new DirectoryStateText("Added", "Directory is scheduled for addition."));
        descriptions.put(DirectoryState.AUXILIARY, new DirectoryStateText("Auxiliary", "Directory is an intermediate directory between a versioned parent directory and an external subdirectory."));
        descriptions.put(DirectoryState.CONFLICT, new DirectoryStateText("Conflict", "An updating command lead to conflicting changes in directories' properties."));
        descriptions.put(DirectoryState.COPIED, new DirectoryStateText("Copied", "Directory has been added with history."));
        descriptions.put(DirectoryState.HISTORY_SCHEDULED, new DirectoryStateText("History-Scheduled", "A parent directory has been added with history, which implicitly adds this directory with history."));
        descriptions.put(DirectoryState.HISTORY_SCHEDULED_MODIFIED, new DirectoryStateText("History-Scheduled (Modified)", "A parent directory has been added with history, which implicitly adds this directory with history. Also, this directory is modified."));
        descriptions.put(DirectoryState.IGNORED, new DirectoryStateText("Ignored", "Directory is not under version control (exists only locally) and is marked to be ignored."));
        descriptions.put(DirectoryState.NESTED_ROOT, new DirectoryStateText("Nested Root", "The directory is the root of a foreign working copy."));
        descriptions.put(DirectoryState.INCOMPLETE, new DirectoryStateText("Incomplete", "A previous update was not fully performed. Do an update again."));
        descriptions.put(DirectoryState.MISSING, new DirectoryStateText("Missing", "Directory is versioned, but does not exist locally."));
        descriptions.put(DirectoryState.MODIFIED, new DirectoryStateText("Modified", "Directory itself is modified in its properties (compared to its revision in the repository, i.e. to its pristine copy.)"));
        descriptions.put(DirectoryState.MOVED, new DirectoryStateText("Moved", "Directory has been renamed or moved to here from somewhere else."));
        descriptions.put(DirectoryState.OBSTRUCTED, new DirectoryStateText("Obstructed", "A file exists locally, but according to the pristine copy (i.e. to information from the repository) it should be a directory. Please backup the file, then remove it and update the directory from repository."));
        descriptions.put(DirectoryState.REMOTE, new DirectoryStateText("Remote", "Directory only exists in the repository. This state is only used for the remote state command."));
        descriptions.put(DirectoryState.REMOVED, new DirectoryStateText("Removed", "Directory is scheduled for removal."));
        descriptions.put(DirectoryState.REPLACED, new DirectoryStateText("Replaced", "Directory has been scheduled for removal and added again."));
        descriptions.put(DirectoryState.UNCHANGED, new DirectoryStateText("Unchanged", "Directory is under version control, not modified and equal to its revision in the repository, i.e. to its pristine copy."));
        descriptions.put(DirectoryState.UNVERSIONED, new DirectoryStateText("Unversioned", "Directory is not under version control and hence only exists locally."));
    }
}
