package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** What a drop-down choice is built from: its translated label, the composite it goes in, and whether the licence in force lets it be changed. */
public final class ChoiceControl {
    private final String label;
    private final Composite parent;
    private final boolean enabled;

    /**
     * Fixed at construction. enabled decides whether a combo built from this control accepts
     * changes.
     */
    public ChoiceControl(@NotNull String label, @NotNull Composite parent, boolean enabled) {
        this.label = label;
        this.parent = parent;
        this.enabled = enabled;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    @NotNull
    public Composite getParent() {
        return parent;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
