package talvatra;

import org.jetbrains.annotations.NotNull;

/** Told when the user changes an editor field. */
public interface EditorListener {

    /**
     * event is the field that changed; an Editor passes itself.
     */
    void editorChanged(@NotNull EditorEvent event);
}
