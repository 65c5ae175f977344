/*
 * Forwards edits of the owner's own editor to updateEnabled and ignores events from any other
 * editor.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditorChangeListener implements EditorListener {
    final AbstractUrlChooser owner;

    EditorChangeListener(AbstractUrlChooser owner) {
        this.owner = owner;
    }

    @Override
    public void editorChanged(@NotNull EditorEvent editor) {
        if (editor != this.owner.editor) {
            return;
        }
        this.owner.updateEnabled();
    }
}
