package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A window of the program around one SWT shell: it builds the shell on first use, opens it (attach) and closes it (detach), and is the owner of its own dialogs. */
public abstract class Frame implements UiContext {

    private final OptionSet2 optionSet;
    @Nullable
    private final ParentFrame parentFrame;
    private final String name;
    private String title;
    @Nullable
    private Shell shell;
    private Action closeAction;
    private Action minimizeAction;
    private Action maximizeAction;
    private Action fullScreenAction;
    private Action helpAction;
    private Action copyAction;
    private Action pasteAction;
    private Action selectAllAction;

    /**
     * A window that belongs to a parent frame; the title is also its name.
     */
    protected Frame(@NotNull ParentFrame parentFrame, @NotNull String title) {
        // A child window takes its option set from the parent frame, so both read the same
        // options.
        this.optionSet = parentFrame.getOptionSet();
        this.parentFrame = parentFrame;
        // The name is fixed here; setTitle changes only the title, so the help page and toString
        // keep using the first title.
        this.name = title;
        this.title = title;
    }

    /**
     * A top-level window of the application; the name identifies the kind of window and is its
     * first title.
     */
    protected Frame(@NotNull OptionSet2 optionSet, @NotNull String name) {
        this.optionSet = optionSet;
        this.parentFrame = null;
        this.name = name;
        this.title = name;
    }

    @NotNull
    public final OptionSet2 getOptionSet() {
        return this.optionSet;
    }

    /**
     * The frame this window belongs to: the parent given, or the frame itself when it is a parent
     * frame.
     */
    public ParentFrame getParentFrame() {
        if (this.parentFrame != null) {
            return this.parentFrame;
        }
        if (this instanceof ParentFrame) {
            return (ParentFrame) this;
        }
        // Only a frame that has neither a parent nor is a parent frame itself ends up here, with
        // an unchecked exception.
        throw new FrameException("Frame " + this.name + " has no parent frame.");
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the shell is built only the field changes; buildShell takes the title from it.
        if (this.shell != null && !this.shell.isDisposed()) {
            // SWT does not take a null text, so a null title is shown as an empty one.
            this.shell.setText(title != null ? title : "");
        }
    }

    /**
     * The shell, or null before it is built.
     */
    @Override
    @Nullable
    public Shell getShell() {
        return this.shell;
    }

    /**
     * True once the shell has been built and disposed again.
     */
    public boolean isDisposed() {
        // False before the shell is built, so a false here does not mean that the frame is open.
        return this.shell != null && this.shell.isDisposed();
    }

    @NotNull
    public Display getDisplay() {
        // With no live shell this is the calling thread's display, so it is to be called on the UI
        // thread.
        return this.shell != null && !this.shell.isDisposed() ? this.shell.getDisplay() : Display.getCurrent();
    }

    /**
     * Lays out the shell's content again, if built.
     */
    public void layout() {
        if (this.shell != null && !this.shell.isDisposed()) {
            // Both flags true flush the cached sizes and lay out every descendant, not only the
            // shell's direct children.
            this.shell.layout(true, true);
        }
    }

    /**
     * Opens the frame on the UI thread, or brings it to the front when it is already open.
     */
    public void open() {
        // SWT widgets may only be touched on the UI thread.
        Environment.assertUiThread();
        // An open and visible frame is only restored and raised; it is not built or opened a
        // second time.
        if (isOpen() && this.shell.isVisible()) {
            // The window is restored from minimized before it is raised.
            this.shell.setMinimized(false);
            this.shell.forceActive();
            return;
        }
        attach();
    }

    /**
     * Closes the frame if it is open.
     */
    public void close() {
        Environment.assertUiThread();
        if (isOpen()) {
            detach();
        }
    }

    /**
     * Builds the shell if it is not built yet and shows it.
     */
    protected void attach() {
        // buildShell returns the live shell when there is one, so attach on a shown frame leaves
        // it as it is.
        Shell built = buildShell();
        if (!built.isVisible()) {
            built.open();
        }
    }

    /**
     * Lets the frame clean up, then disposes the shell.
     */
    protected void detach() {
        Shell current = this.shell;
        if (current != null && !current.isDisposed()) {
            // onClose runs while the shell is still alive, so it can still read the widgets and
            // the bounds.
            onClose(current);
            current.dispose();
        }
    }

    /**
     * The shell, built on the first call: the window is titled, onOpen fills it and closing it by
     * the window manager goes through requestClose.
     */
    @NotNull
    protected final Shell buildShell() {
        // A disposed shell counts as not built: opening again after a close builds a fresh shell
        // and calls onOpen again.
        if (this.shell != null && !this.shell.isDisposed()) {
            return this.shell;
        }
        Shell parentShell = this.parentFrame != null ? this.parentFrame.getShell() : null;
        // A child window's shell is owned by its parent's shell and is disposed with it. When the
        // parent has no live shell, a top-level shell on the current display is made.
        Shell created = parentShell != null && !parentShell.isDisposed()
                        ? new Shell(parentShell, SWT.SHELL_TRIM)
                        : new Shell(Display.getCurrent(), SWT.SHELL_TRIM);
        // Stored before onOpen runs, so getShell and the actions already see the new shell while
        // it is being filled.
        this.shell = created;
        created.setText(this.title != null ? this.title : "");
        created.setLayout(new FillLayout());
        created.addListener(SWT.Close, event -> {
            // Vetoes SWT's own close, so the window manager's close box takes the same path as the
            // Close action and requestClose decides.
            event.doit = false;
            requestClose(false);
        });
        // onOpen runs after the title and the FillLayout are set and can replace them.
        onOpen(created);
        return created;
    }

    /**
     * The user or the application asks the frame to close (exit is true when the whole program
     * ends); the base closes at once.
     */
    protected void requestClose(boolean exit) {
        // The base ignores exit and closes without asking; an override can ask or refuse first.
        close();
    }

    /**
     * Fills the newly built shell; nothing in the base.
     */
    protected void onOpen(@NotNull Shell shell) {
    }

    /**
     * Called before the shell is disposed; nothing in the base.
     */
    protected void onClose(@NotNull Shell shell) {
    }

    /**
     * The Window menu of this frame over the given SWT drop-down menu; by default it lists the
     * frame itself.
     */
    @NotNull
    protected BaseMenu createMenuItem(@NotNull Menu menu) {
        return new BaseMenu(menu, this) {
        };
    }

    /**
     * Puts the content into the shell and gives the focus control the focus.
     */
    protected void attachContent(@NotNull Shell shell, @NotNull Composite content, @Nullable Control focus) {
        // A layout already set is kept; the FillLayout is added only when there is none.
        if (shell.getLayout() == null) {
            shell.setLayout(new FillLayout());
        }
        // The content is made visible before the layout runs, so that it gets its space.
        content.setVisible(true);
        shell.layout(true, true);
        // A disposed focus control is skipped instead of being given the focus.
        if (focus != null && !focus.isDisposed()) {
            focus.setFocus();
        }
    }

    /**
     * The frame itself, as the window of a dialog builder.
     */
    @NotNull
    public Frame getWindow() {
        return this;
    }

    /** Ties the binding's window action ids to this frame's actions. */
    public void bind(@NotNull FrameBinding binding) {
        binding.bind(this);
    }

    /** Where the window is on the screen: its shell's bounds, or null while no shell is showing. */
    @Nullable
    public Rectangle getPlacement() {
        return this.shell != null && !this.shell.isDisposed() ? this.shell.getBounds() : null;
    }

    /** The scope of the option pages kept for one platform only: "windows" on Windows, else the SWT platform's name. */
    @NotNull
    public String getScope() {
        // Windows is always named "windows", whatever name SWT's platform has there; elsewhere the
        // SWT name (for example "gtk" or "cocoa") is used.
        return Platform.isWindows() ? "windows" : SWT.getPlatform();
    }

    /** Puts the window's current values of the general, advanced and Windows options into the map. */
    public void storeValues(@NotNull OptionValueMap values) {
        values.put(GeneralOptions.GENERAL, getGeneralValue());
        // The extra value is written only where it is supported, so a map read back may lack it.
        if (GeneralOptions.EXTRA_SUPPORTED) {
            values.put(GeneralOptions.EXTRA, getExtraValue());
        }
        values.put(GeneralOptions.ADVANCED, getAdvancedValue());
        // This can put a null while no shell is showing.
        values.put(GeneralOptions.WINDOWS, getWindowsValue());
    }

    /** The general option's value: the window's title. */
    public String getGeneralValue() {
        return getTitle();
    }

    /** The extra option's value: whether the window is in full screen. */
    @NotNull
    public Boolean getExtraValue() {
        return Boolean.valueOf(this.shell != null && !this.shell.isDisposed() && this.shell.getFullScreen());
    }

    /** The advanced option's value: whether the window is maximized. */
    @NotNull
    public Boolean getAdvancedValue() {
        return Boolean.valueOf(this.shell != null && !this.shell.isDisposed() && this.shell.getMaximized());
    }

    /** The Windows option's value: where the window stands, or null while no shell is showing. */
    @Nullable
    public Rectangle getWindowsValue() {
        return getPlacement();
    }

    /**
     * Puts this window's entries into a menu location it shares with the other windows: close,
     * minimize and zoom, then after a separator full screen.
     */
    public void fillMenuContext(@NotNull MenuItemContext context) {
        context.add(getCloseAction());
        context.add(getMinimizeAction());
        context.add(getZoomAction());
        // The null entry is the separator between the sizing entries and full screen.
        context.add(null);
        context.add(getFullScreenAction());
    }

    /**
     * Adds the menus of this window's own to the sink, to be merged with the menu bar of its
     * actions; a window with no menus of its own, as by default, adds none.
     */
    public void contributeMenus(@NotNull MenuSink sink) {
    }

    /** Whether this window is the active one, so that its entries are shown checked. */
    @NotNull
    public Boolean getMenuItemState() {
        // getActiveShell is null while none of the program's windows is active, and then every
        // window shows unchecked.
        return Boolean.valueOf(isOpen() && getDisplay().getActiveShell() == getShell());
    }

    // ---- the window commands ----

    /**
     * Closes the frame as if by its close box.
     */
    @NotNull
    public Action getCloseAction() {
        // Built on first use and kept, so menus and bindings share one action object and its
        // state.
        if (this.closeAction == null) {
            this.closeAction = new Action("Close") {
                @Override
                protected void perform() {
                    // The same path as the close box, so an overriding requestClose can refuse
                    // here as well.
                    requestClose(false);
                }
            };
        }
        return this.closeAction;
    }

    @NotNull
    public Action getMinimizeAction() {
        if (this.minimizeAction == null) {
            this.minimizeAction = new Action("Minimize") {
                @Override
                protected void perform() {
                    if (isOpen()) {
                        // Does nothing while the frame is closed.
                        getShell().setMinimized(true);
                    }
                }
            };
        }
        return this.minimizeAction;
    }

    /**
     * Maximizes the frame, or restores it when it is maximized.
     */
    @NotNull
    public Action getMaximizeAction() {
        if (this.maximizeAction == null) {
            this.maximizeAction = new Action("Maximize") {
                @Override
                protected void perform() {
                    if (isOpen()) {
                        // Toggles: a maximized window is restored.
                        getShell().setMaximized(!getShell().getMaximized());
                    }
                }
            };
        }
        return this.maximizeAction;
    }

    @NotNull
    public Action getZoomAction() {
        // The same object as the maximize action, so both names share its state.
        return getMaximizeAction();
    }

    /**
     * Switches the frame into full screen and back.
     */
    @NotNull
    public Action getFullScreenAction() {
        if (this.fullScreenAction == null) {
            this.fullScreenAction = new Action("Full Screen") {
                @Override
                protected void perform() {
                    if (isOpen()) {
                        getShell().setFullScreen(!getShell().getFullScreen());
                    }
                }
            };
        }
        return this.fullScreenAction;
    }

    /**
     * Opens the manual's page for this kind of frame.
     */
    @NotNull
    public Action getHelpAction() {
        if (this.helpAction == null) {
            this.helpAction = new Action("Help") {
                @Override
                protected void perform() {
                    // The page is chosen by the fixed name, not the current title, so it stays the
                    // same when the title changes.
                    new PageFactory(PageFactory.MANUAL_URL).open(Frame.this.getName(), Frame.this);
                }
            };
        }
        return this.helpAction;
    }

    /**
     * Copies the selection of the focused text field of this frame.
     */
    @NotNull
    public Action getCopyAction() {
        if (this.copyAction == null) {
            this.copyAction = new Action("Copy") {
                @Override
                protected void perform() {
                    // A focus outside this frame's shell gives null, and then nothing is copied.
                    Control focus = focusControl();
                    if (focus instanceof Text) {
                        ((Text) focus).copy();
                    } else if (focus instanceof StyledText) {
                        ((StyledText) focus).copy();
                    } else if (focus instanceof Combo) {
                        ((Combo) focus).copy();
                    }
                }
            };
        }
        return this.copyAction;
    }

    /**
     * Pastes into the focused text field of this frame.
     */
    @NotNull
    public Action getPasteAction() {
        if (this.pasteAction == null) {
            this.pasteAction = new Action("Paste") {
                @Override
                protected void perform() {
                    Control focus = focusControl();
                    if (focus instanceof Text) {
                        ((Text) focus).paste();
                    } else if (focus instanceof StyledText) {
                        ((StyledText) focus).paste();
                    } else if (focus instanceof Combo) {
                        ((Combo) focus).paste();
                    }
                }
            };
        }
        return this.pasteAction;
    }

    /**
     * Selects all text of the focused text field of this frame.
     */
    @NotNull
    public Action getSelectAllAction() {
        if (this.selectAllAction == null) {
            this.selectAllAction = new Action("Select All") {
                @Override
                protected void perform() {
                    Control focus = focusControl();
                    if (focus instanceof Text) {
                        ((Text) focus).selectAll();
                    } else if (focus instanceof StyledText) {
                        ((StyledText) focus).selectAll();
                    }
                }
            };
        }
        return this.selectAllAction;
    }

    /**
     * The focused control when it is in this frame's shell, else null.
     */
    @Nullable
    private Control focusControl() {
        if (!isOpen()) {
            return null;
        }
        // The display's focus control can belong to any window, so it is checked against this
        // shell.
        Control focus = this.shell.getDisplay().getFocusControl();
        return focus != null && focus.getShell() == this.shell ? focus : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + this.name + "]";
    }
}
