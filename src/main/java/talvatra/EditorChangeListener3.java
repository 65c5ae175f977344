package talvatra;

import org.jetbrains.annotations.NotNull;

/** Brings a location editor up to date when the location it is relative to was edited. */
final class EditorChangeListener3 implements EditorListener {
    private final SafeRevisionProvider editor;

    EditorChangeListener3(@NotNull SafeRevisionProvider editor) {
        this.editor = editor;
    }

    @Override
    public void editorChanged(@NotNull EditorEvent event) {
        // Any change refreshes what the editor enables; the event itself is not read.
        editor.updateEnabled();
    }
}
