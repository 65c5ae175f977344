package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A field editor that tells its listeners of changes and places its control in a panel. */
public abstract class Editor extends EditorEvent implements LayoutPart {
    private final List listeners = new ArrayList();

    /**
     * Kept in the order added; a listener added twice is told twice.
     */
    @Override
    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /**
     * Adds the editor's control to the panel's controls.
     */
    public void attach(@NotNull OptionsModel panel) {
        panel.add(getControl());
    }

    /**
     * Tells the listeners that the value changed.
     */
    protected void fireChanged() {
        // A copy is iterated, so a listener may register others while being told.
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext();) {
            ((EditorListener) iterator.next()).editorChanged(this);
        }
    }
}
