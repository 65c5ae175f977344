/*
 * A child frame whose content and attach steps are delegated to a bound DialogBuilder, which must
 * be set before the window opens or attaches. Attaching runs the builder's onAttach, which calls
 * back into openWindow to do the frame's own attach and then afterOpen. Detaching unregisters the
 * window and then lets the builder's onDetach close it.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * A child frame whose content is supplied by a {@link DialogBuilder}.
 */
public final class DialogWindow extends talvatra.Frame implements DialogWindowApi {
    private final ParentFrame context;
    /**
     * Set once by DialogBinder.bindBuilder and null until then, while every callback below
     * dereferences it.
     */
    DialogBuilder dialogBuilder;
    
    public static WindowFactoryApi create(ParentFrame context) {
        return new WindowFactory(context);
    }

    private DialogWindow(@NotNull ParentFrame context, @NotNull String title) {
        super(context.getParentFrame(), title);
        this.context = context;
    }

    @Override
    protected void onOpen(@NotNull Shell shell) {
        this.dialogBuilder.onOpenShell(shell);
    }

    @Override
    protected BaseMenu createMenuItem(Menu parent) {
        return new ChildFrameMenu(parent, this);
    }
    
    @Override
    @NotNull
    public talvatra.Frame getWindow() {
        return this;
    }

    @Override
    public void buildContent(Shell shell) {
        Composite pane = this.dialogBuilder.buildComposite(shell);
        this.dialogBuilder.beforeOpen(shell);
        Control c = this.dialogBuilder.findControl(shell);
        attachContent(shell, pane, c);
    }
  
    @Override
    public void openWindow() {
        // Calls the Frame version directly; the override below would call the builder's onAttach
        // again. The builder's afterOpen follows once the shell shows.
        super.attach();
        this.dialogBuilder.afterOpen(getShell());
    }

    @Override
    public void closeWindow() {
        super.detach();
    }

    @Override
    protected void attach() {
        this.dialogBuilder.onAttach();
        this.context.addChildFrame(this);
        // The window joins the context's child list, and also the parent frame's list when the
        // parent frame is a different object.
        if (getParentFrame() != this.context) getParentFrame().addChildFrame(this);
    }

    @Override
    protected void detach() {
        // Removal runs in the reverse order of attach, with the builder detached last.
        if (getParentFrame() != this.context) getParentFrame().removeChildFrame(this);
        this.context.removeChildFrame(this);
        this.dialogBuilder.onDetach();
    }

    @Override
    public String toString() {
        return "title: " + getTitle() + "; " + ObjectStrings.describe(this.dialogBuilder);
    }

    DialogWindow(ParentFrame context, String title, WindowFactory factory) {
        this(context, title);
    }
}
