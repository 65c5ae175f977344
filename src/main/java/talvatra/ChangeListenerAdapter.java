package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns an editor change into a value-change notification that names the linked value as its source. */
class ChangeListenerAdapter implements EditorListener {
    private final LinkableLongValue value;
    private final ValueListener listener;

    ChangeListenerAdapter(@NotNull LinkableLongValue value, @NotNull ValueListener listener) {
        this.value = value;
        this.listener = listener;
    }

    @Override
    public void editorChanged(@NotNull EditorEvent event) {
        // The event is dropped; the listener gets the linked value, not the editor event, as its
        // source.
        listener.notifyChanged(value);
    }
}
