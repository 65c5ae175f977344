package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A panel of several widgets that acts as one editor field: it can be enabled as a whole and tells its listeners of changes. */
public abstract class ContentPanel extends EditorEvent {
    /** The label, or null when the panel was created without label text. */
    @Nullable
    protected final Label label;
    private final List listeners = new ArrayList();
    private boolean enabled = true;

    /**
     * The label is made here, before any widget a subclass constructor makes, so it comes first in
     * the parent.
     */
    protected ContentPanel(@Nullable String labelText, @NotNull Composite parent) {
        if (labelText != null) {
            label = new Label(parent, SWT.NONE);
            label.setText(Localizer.localize(labelText));
        } else {
            label = null;
        }
    }

    /** Shows the panel's enabled state on its widgets. */
    protected abstract void updateEnabledState();

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored before update, since update shows the stored value.
        this.enabled = enabled;
        update();
    }

    /** Shows the current state on the widgets again. */
    public void update() {
        if (label != null) {
            label.setEnabled(enabled);
        }
        updateEnabledState();
    }

    @Override
    public void addListener(@NotNull EditorListener listener) {
        // Listeners are never removed, and one added twice is told twice.
        listeners.add(listener);
    }

    /** Tells the listeners that the panel's value changed. */
    protected void notifyChanged() {
        // Iterates over a copy, so a listener may add listeners while it is being told; those are
        // told from the next change on.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((EditorListener) it.next()).editorChanged(this);
        }
    }
}
