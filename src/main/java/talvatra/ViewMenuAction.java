/*
 * Base for editor dialogs that, each time their shell opens, tell the subclass whether the working
 * copy's view filter differs from the one seen at an earlier opening.
 */
package talvatra;

import java.util.Objects;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class ViewMenuAction extends MultiEditorDialog {

    private final ActionContext context;
    private SingleRootFilter lastSelection;

    protected abstract void updateState(boolean selectionChanged);
    
    protected ViewMenuAction(String dialogTitle, String title, @NotNull ActionContext context, DialogDisplayer editor) {
        super(2160, dialogTitle, title, editor);
        this.context = context;
    }

    @Override
    protected void onShellOpen(@NotNull Shell shell) {
        super.onShellOpen(shell);
        
        // Compare the working copy's current filter with the one
        // remembered last time; report whether it changed.
        WorkingCopyState wc = this.context.getWorkingCopyState();
        // With no working copy, the remembered filter is reset to null and a change is reported,
        // so the next open with a non-null filter also counts as changed.
        if (wc != null && Objects.equals(wc.getFilter(), this.lastSelection))
            updateState(false);
        else {
            this.lastSelection = wc != null ? wc.getFilter() : null;
            updateState(true);
        }
    }

}
