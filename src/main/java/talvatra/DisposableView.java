package talvatra;

import org.jetbrains.annotations.NotNull;

/** A view whose widgets may be disposed and that tells listeners which of its nodes is selected. */
public interface DisposableView extends DisposeAware {
    /**
     * Listeners can only be added here; none is ever removed.
     */
    void addSelectionListener(@NotNull SelectionListener2 listener);
}
