/*
 * A frame that hands its content building, shell open hooks, control lookup and attach/detach to a
 * DialogBuilder supplied through setHandler. The handler must be set before any of these hooks
 * run, because each override dereferences it directly. The public DialogWindowApi methods
 * buildContent, openWindow and closeWindow call BaseFrame's own onOpenShell, attach and detach.
 * They bypass the overrides here that forward to the handler.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Frame whose content and shell callbacks are delegated to a {@link DialogBuilder}.
 */
public class ChildFrame extends BaseFrame implements DialogWindowApi {

    /**
     * Every frame made by the returned factory is built with this same option set.
     */
    public static WindowFactoryApi create(final OptionSet2 options) {
        return new ChildFrameFactory(options);
    }

    /**
     * Null until setHandler is called; a hook that runs before then throws NullPointerException.
     */
    private DialogBuilder handler;

    protected ChildFrame(@NotNull final OptionSet2 options, @NotNull final String title) {
        super(options, title);
    }

    @Override
    @NotNull
    protected Control buildComposite(@NotNull final Composite parent) {
        final Composite composite = handler.buildComposite(parent);
        return composite;
    }

    @Override
    protected void beforeOpen(@NotNull final Shell shell) {
        handler.beforeOpen(shell);
    }

    @Override
    protected void afterOpen(@NotNull final Shell shell) {
        handler.afterOpen(shell);
    }

    @Override
    protected Control findControl(@NotNull final Shell shell) {
        return handler.findControl(shell);
    }

    @Override
    @NotNull
    public Frame getWindow() { return this; }

    @Override
    public void buildContent(final Shell shell) {
        // The super call runs BaseFrame's shell setup rather than the handler's onOpenShell
        // override below.
        super.onOpenShell(shell);
    }

    @Override
    public void openWindow() { super.attach(); }
    @Override
    public void closeWindow() { super.detach(); }

    @Override
    protected void onOpenShell(@NotNull final Shell shell) {
        handler.onOpenShell(shell);
    }

    @Override
    protected void attach() {
        handler.onAttach();
    }

    @Override
    protected void detach() {
        handler.onDetach();
    }

    public void setHandler(@NotNull final DialogBuilder handler) {
        this.handler = handler;
    }

}
