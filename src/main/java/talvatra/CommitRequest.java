package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The commit request of the project window's commit window: one view state per working copy committed from, the groups that passed the checks, and what it was opened with, to go back to. */
final class CommitRequest implements ActionRequest {
    /** Each view state with the copy of it taken when the request was made. */
    private final Map<ViewState, ViewState> states = new LinkedHashMap<>();
    private final boolean single;
    @Nullable
    private Set selected;
    @Nullable
    private Object listener;

    /** A request over the view states; single when the commit was started on one item. */
    CommitRequest(@NotNull Set states, boolean single) {
        for (Iterator iterator = states.iterator(); iterator.hasNext(); ) {
            ViewState state = (ViewState) iterator.next();
            // Keyed by the live state; the copy taken now is what reset restores.
            this.states.put(state, ViewState.copy(state));
        }
        this.single = single;
    }

    @Override
    @NotNull
    public Set<ViewState> getViewStates() {
        // A read-only view in the order given; the states inside are the live ones.
        return Collections.unmodifiableSet(states.keySet());
    }

    @Override
    public boolean isSingle() {
        return single;
    }

    @Override
    public void setSelected(@Nullable Set selected) {
        // Copied, keeping its order, so later changes to the caller's set leave the choice alone.
        // Null clears it.
        this.selected = selected != null ? new LinkedHashSet(selected) : null;
    }

    /** The groups (ViewState) that passed the checks, each holding its included items and its message; null before the checks passed. */
    @Nullable
    Set getSelected() {
        return selected;
    }

    @Override
    public void setListener(@Nullable Object listener) {
        this.listener = listener;
    }

    /** Puts every view state back to the items and message it was opened with, and drops the groups chosen. */
    void reset() {
        for (Iterator iterator = states.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ViewState state = (ViewState) entry.getKey();
            ViewState original = (ViewState) entry.getValue();
            // The live collection is cleared and refilled, not replaced, so whoever holds it sees
            // the reset.
            state.getItems().clear();
            for (Iterator items = original.getItems().iterator(); items.hasNext(); ) {
                state.getItems().add((CommittableItem) items.next());
            }
            state.setLabel(original.getLabel());
            state.setSelected(original.getSelected());
        }
        // Back to null, so a commit needs the checks to pass again.
        selected = null;
    }
}
