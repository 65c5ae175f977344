package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Writes the change sets of an open project back into what the project keeps of them. */
public final class CommitCheck {

    private CommitCheck() {
    }

    /** Keeps the manager's change sets in the mapping; the default change set is not kept, it exists in every project. */
    public static void apply(@NotNull ChangeSetManager manager, @NotNull SvnMapping mapping) {
        List<ChangeSetInfo> kept = new ArrayList<>();
        ChangeSetInfo defaultChangeSet = manager.getDefaultChangeSet();
        for (Object changeSet : manager.getChangeSets()) {
            // Compared by identity, so only the very instance the manager returns as default is
            // left out.
            if (changeSet != defaultChangeSet) {
                kept.add((ChangeSetInfo) changeSet);
            }
        }
        // Replaces what the mapping keeps with this list; an empty list is stored too.
        mapping.store(kept);
    }
}
