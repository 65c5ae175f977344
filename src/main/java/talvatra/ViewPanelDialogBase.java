package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A window with a view panel beside its content: once the content is built the panel is made and
 * its control put at the top of the shell, and the panel's options apply once the window shows.
 */
abstract class ViewPanelDialogBase extends RunnablePanel {

    protected ViewPanelDialogBase(@Nullable RunnableQueue runnableQueue, @Nullable DialogDisplayer owner, @NotNull DialogBinderApi binder) {
        super(runnableQueue, owner, binder);
    }

    /** Makes the view panel; the content exists by then. */
    protected abstract void onShellOpen(@NotNull Shell shell);

    /** The panel's control for the shell (its tool bar), made after onShellOpen; null for none. */
    @Nullable
    protected abstract Control createShellControl(@NotNull Shell shell);

    /** The window has opened and shows. */
    protected abstract void onAttach(@NotNull Shell shell);

    @Override
    protected final void beforeOpen(Shell shell) {
        // Order matters: onShellOpen makes the panel that createShellControl then asks for its
        // control.
        onShellOpen(shell);
        Control bar = createShellControl(shell);
        // Only a bar placed directly in the shell is moved and laid out; any other bar stays where
        // its parent puts it.
        if (bar != null && bar.getParent() == shell) {
            // moveAbove(null) puts the bar first among the shell's children, so the one-column
            // grid places it at the top.
            bar.moveAbove(null);
            // The bar keeps its height at the top; the content takes the rest of the shell.
            shell.setLayout(new GridLayout());
            // Replaces the layout data of every child of the shell, including any data set while
            // the content was built.
            for (Control child : shell.getChildren()) {
                child.setLayoutData(child == bar ? new GridData(SWT.FILL, SWT.TOP, true, false) : new GridData(SWT.FILL, SWT.FILL, true, true));
            }
        }
    }

    @Override
    protected final void afterOpen(Shell shell) {
        onAttach(shell);
    }

    /** No control asks for the focus; the window gives it to its first control. */
    @Override
    @Nullable
    protected Control findControl(@NotNull Shell shell) {
        return null;
    }

    /** The window of the dialog. */
    @NotNull
    public Frame getFrame() {
        return getWindow();
    }

    /** The owner of the dialogs this window opens. */
    @NotNull
    public DialogDisplayer getDialogDisplayer() {
        return getBuilder();
    }
}
