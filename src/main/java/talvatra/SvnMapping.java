package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The change sets a project keeps between sessions: each change set's description with the paths it holds, in order. */
public final class SvnMapping {

    private final List<ChangeSetSnapshot> changeSets = new ArrayList<>();
    /**
     * Keyed by snapshot, so lookups rely on ChangeSetSnapshot equality; equal snapshots share one
     * entry, and the later one's paths win.
     */
    private final Map<ChangeSetSnapshot, Set> paths = new HashMap<>();

    /** Replaces the kept change sets with the given ones. */
    public synchronized void store(@NotNull List<ChangeSetInfo> infos) {
        changeSets.clear();
        paths.clear();
        for (ChangeSetInfo info : infos) {
            ChangeSetSnapshot snapshot = ChangeSetSnapshot.fromChangeSet(info);
            changeSets.add(snapshot);
            // Copied, so later changes to the info's paths do not alter what is kept.
            paths.put(snapshot, new HashSet(info.getPaths()));
        }
    }

    /** The kept change sets, in order. */
    @NotNull
    public synchronized List<ChangeSetSnapshot> getChangeSets() {
        // A copy, so callers can iterate while another thread stores.
        return Collections.unmodifiableList(new ArrayList<>(changeSets));
    }

    /** The paths a kept change set holds. */
    @NotNull
    public synchronized Set getPaths(@NotNull ChangeSetSnapshot changeSet) {
        Set result = paths.get(changeSet);
        // An unknown change set gives an empty set, never null.
        return result != null ? Collections.unmodifiableSet(result) : Collections.emptySet();
    }
}
