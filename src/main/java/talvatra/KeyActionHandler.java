package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.jetbrains.annotations.NotNull;

/** Runs an action of the revisions panel when Enter is pressed in its tree, while the panel has revisions. */
final class KeyActionHandler extends KeyAdapter {
    private final RevisionPanel2 owner;
    private final Action action;

    KeyActionHandler(@NotNull RevisionPanel2 owner, @NotNull Action action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void keyPressed(KeyEvent event) {
        // Only plain Enter, from the main or the keypad key, triggers the action. Any modifier,
        // even Shift, lets the key through, and so does an empty panel.
        if ((event.keyCode == SWT.CR || event.keyCode == SWT.KEYPAD_CR) && event.stateMask == 0 && owner.hasItems()) {
            action.execute();
            // Consumes the key, so SWT does not process it any further.
            event.doit = false;
        }
    }
}
