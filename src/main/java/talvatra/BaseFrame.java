package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A top-level frame of the application: it registers with the application while open, builds its shell from a header, a content control and a button area through the hooks below, and closes through a chain of close hooks that a frame can stop (to ask the user first). */
public abstract class BaseFrame extends Frame {

    protected BaseFrame(@NotNull OptionSet2 optionSet, @NotNull String name) {
        super(optionSet, name);
    }

    /**
     * Builds the shell and its content without showing it.
     */
    public void initialize() {
        // The shell may be built only on the UI thread.
        Environment.assertUiThread();
        buildShell();
    }

    /**
     * Opens the frame; with wait, returns only after it has closed (running the event loop).
     */
    public void show(boolean wait) {
        open();
        if (wait) {
            // Runs the event loop here until this frame or the display is disposed, so the caller
            // waits while the UI keeps responding.
            Display display = getDisplay();
            while (!isDisposed() && !display.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
    }

    public void minimize(boolean minimized) {
        buildShell().setMinimized(minimized);
    }

    /**
     * Marks the window as having unsaved changes.
     */
    public void setDirty(boolean dirty) {
        buildShell().setModified(dirty);
    }

    @Override
    protected void attach() {
        // The frame is registered before the hooks run. The shell is opened only if it is not
        // already visible, so attaching a frame that is already shown does not open it again.
        Shell shell = buildShell();
        getOptionSet().add(this);
        if (!shell.isVisible()) {
            shell.open();
        }
        onOpen();
        afterOpen(shell);
        shellOpened(shell);
        afterCreate(shell);
    }

    @Override
    protected void detach() {
        // The detach hooks run in this fixed order, then super.detach.
        onCancel();
        onClose();
        closeView();
        disposeView();
        disposeResources();
        disposeFrame();
        super.detach();
    }

    /**
     * Builds the content (onOpenShell), sizes the shell, and takes the frame out of the
     * application when the shell goes.
     */
    @Override
    protected void onOpen(@NotNull Shell shell) {
        onOpenShell(shell);
        // getPreferredSize falls back to getDefaultSize and then getInitialSize, so overriding any
        // of the three sets the size.
        Point size = getPreferredSize();
        if (size != null) {
            shell.setSize(size);
        } else {
            shell.pack();
        }
        // Removing the frame on Dispose takes it out of the option set however the shell goes,
        // matching the add in attach.
        shell.addListener(SWT.Dispose, event -> getOptionSet().remove(this));
    }

    /**
     * Creates the content of the shell: header above, content control, button area below, in this
     * order of hooks: createLayout, initShell, beforeCreate, createControl, initContent, initViews,
     * configureShell, createActions, createMenuBar, createToolsMenu, createHeaderControl,
     * createButtonArea, beforeOpen, findControl.
     */
    protected void onOpenShell(@NotNull Shell shell) {
        createLayout(shell);
        initShell(shell);
        beforeCreate(shell);
        Control content = createControl(shell);
        initContent(shell);
        initViews(shell);
        // Actions come after the content and views they act on, and the menus come after the
        // actions they list.
        configureShell(shell);
        createActions(shell);
        createMenuBar(shell);
        createToolsMenu(shell);
        Control header = createHeaderControl(shell);
        Control buttons = createButtonArea(shell);
        beforeOpen(shell);
        Control focus = findControl(shell);

        // One column with no margins or spacing: header, content and buttons sit flush, and the
        // content takes all spare space.
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        shell.setLayout(layout);
        // Only direct children of the shell are laid out; a control a hook placed elsewhere is
        // left alone.
        if (header != null && header.getParent() == shell) {
            header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            if (content != null && content.getParent() == shell) {
                // The header is created after the content, so it is moved above the content to
                // come first.
                header.moveAbove(content);
            }
        }
        if (content != null && content.getParent() == shell) {
            content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
        if (buttons != null && buttons.getParent() == shell) {
            buttons.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
            // moveBelow(null) puts the buttons last among the shell's children, below anything the
            // hooks added.
            buttons.moveBelow(null);
        }
        // Focus is set last, once all controls exist; a disposed control is skipped.
        if (focus != null && !focus.isDisposed()) {
            focus.setFocus();
        }
    }

    // ---- content hooks ----

    /**
     * The main content control of the frame; by default the view (createView).
     */
    @Nullable
    protected Control createControl(@NotNull Composite parent) {
        // A Shell parent goes through createView and createShellContents; any other composite goes
        // straight to createContents. Unless overridden, both paths end in buildComposite.
        return parent instanceof Shell ? createView((Shell) parent) : createContents(parent);
    }

    /**
     * The frame's view; by default the shell contents (createShellContents).
     */
    @Nullable
    protected Control createView(@NotNull Shell shell) {
        return createShellContents(shell);
    }

    /**
     * The shell contents; by default the contents (createContents).
     */
    @Nullable
    protected Control createShellContents(@NotNull Shell shell) {
        return createContents(shell);
    }

    /**
     * The contents; by default the content (createContent).
     */
    @Nullable
    protected Control createContents(@NotNull Composite parent) {
        return createContent(parent);
    }

    /**
     * The content; by default the composite from buildComposite.
     */
    @Nullable
    protected Control createContent(@NotNull Composite parent) {
        return buildComposite(parent);
    }

    /**
     * The content composite; by default an empty one.
     */
    @NotNull
    protected Control buildComposite(@NotNull Composite parent) {
        return new Composite(parent, SWT.NONE);
    }

    /**
     * A control above the content; by default the tool bar (createToolBarControl).
     */
    @Nullable
    protected Control createHeaderControl(@NotNull Shell shell) {
        return createToolBarControl(shell);
    }

    /**
     * The tool bar control; none by default.
     */
    @Nullable
    protected Control createToolBarControl(@NotNull Shell shell) {
        return null;
    }

    /**
     * A control below the content; none by default.
     */
    @Nullable
    protected Control createButtonArea(@NotNull Shell shell) {
        return null;
    }

    /**
     * The control that gets the focus; none by default.
     */
    @Nullable
    protected Control findControl(@NotNull Shell shell) {
        return null;
    }

    /** Before the content: the frame's layout objects. */
    protected void createLayout(@NotNull Shell shell) {
    }

    /** Before the content, after createLayout. */
    protected void initShell(@NotNull Shell shell) {
    }

    /** Just before the content control is created. */
    protected void beforeCreate(@NotNull Shell shell) {
    }

    /** Right after the content control. */
    protected void initContent(@NotNull Shell shell) {
    }

    /** After initContent: the frame's views. */
    protected void initViews(@NotNull Shell shell) {
    }

    /** After the views: settings of the shell that need the content. */
    protected void configureShell(@NotNull Shell shell) {
    }

    /** The frame's actions, after the content. */
    protected void createActions(@NotNull Shell shell) {
    }

    /** The menu bar, after the actions. */
    protected void createMenuBar(@NotNull Shell shell) {
    }

    /** The tools menu, after the menu bar. */
    protected void createToolsMenu(@NotNull Shell shell) {
    }

    /** After all controls, before the shell is first shown. */
    protected void beforeOpen(@NotNull Shell shell) {
    }

    // ---- size ----

    /**
     * The size the shell opens with; by default the default size.
     */
    @Nullable
    protected Point getPreferredSize() {
        return getDefaultSize();
    }

    @Nullable
    protected Point getDefaultSize() {
        return getInitialSize();
    }

    /**
     * Null (the default) packs the shell to its content.
     */
    @Nullable
    protected Point getInitialSize() {
        return null;
    }

    // ---- after opening ----

    /** Right after the shell is shown. */
    protected void onOpen() {
    }

    /** After onOpen. */
    protected void afterOpen(@NotNull Shell shell) {
    }

    /** After afterOpen. */
    protected void shellOpened(@NotNull Shell shell) {
    }

    /** The last hook of opening. */
    public void afterCreate(@NotNull Shell shell) {
    }

    // ---- closing: requestClose, setStatus, close(boolean), closeFrame, then the detach hooks ----

    @Override
    protected void requestClose(boolean exit) {
        setStatus(exit);
    }

    /**
     * Closing has been asked for; frames that ask the user override this and call it again to go
     * on.
     */
    protected void setStatus(boolean exit) {
        // By default the exit flag does not change how the frame closes.
        close(exit);
    }

    protected void close(boolean normalExit) {
        closeFrame();
    }

    /**
     * Closes the frame without asking.
     */
    public void closeFrame() {
        close();
    }

    /** First hook of detaching. */
    protected void onCancel() {
    }

    /** After onCancel. */
    protected void onClose() {
    }

    /** After onClose: the views are closed. */
    public void closeView() {
    }

    /** After closeView: the views are disposed. */
    protected void disposeView() {
    }

    /** After disposeView. */
    protected void disposeResources() {
    }

    /** Last hook before the shell is disposed. */
    protected void disposeFrame() {
    }
}
