package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A request to commit: the view states to take the changes from, and, once checked, the chosen ones. */
public interface ActionRequest extends CommitItems {

    /**
     * The view states the changes are taken from.
     */
    @NotNull
    Set<ViewState> getViewStates();

    /**
     * Another name for getViewStates; implementations need to provide only that one.
     */
    @NotNull
    default Set<ViewState> getStates() {
        return getViewStates();
    }

    /** Whether the request is for a single item rather than a set of changes. */
    boolean isSingle();

    /** Sets the keys of the entries that passed the checks, or clears them with null. */
    void setSelected(@Nullable Set selected);

    /** Sets the listener that follows an option the commit panel offers. */
    void setListener(@Nullable Object listener);
}
