package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A modal dialog of the program: a header with icon, message and details, the content of the subclass, an error line, and a footer with OK and Cancel. Its shell and standard widgets exist from construction, the content is created when it first opens. Shown through execute (or open, show, showAndRun), it tells the listener the option that closed it: 0 for OK, 1 for Cancel. */
public abstract class DialogBase implements Command2, UiContext {

    /**
     * These are the options listeners receive. The result starts as CANCEL, so any close that does
     * not go through finish reports CANCEL.
     */
    public static final int OK = 0;
    public static final int CANCEL = 1;

    /** The width in pixels that the dialog's text lines wrap at. */
    private static final int WRAP_WIDTH = 450;

    /** The mnemonic group of this dialog's labelled controls. */
    protected final OptionsModel optionsModel = OptionsModel.create();

    /** The same mnemonic group, for controls that take it as their editor context. */
    protected final OptionsModel options = this.optionsModel;

    /** Revalidates the dialog whenever one of its editor fields changes. */
    protected final EditorListener listener = event -> validate();

    private final Shell shell;
    private final Header header;
    private final Label hintLabel;
    private final Composite contentArea;
    private final Label errorLabel;
    private final Label footer;
    private final Button okButton;
    private final Button cancelButton;
    private final FooterButtons buttonBar;
    private Font boldFont;
    private boolean contentCreated;
    private int result = CANCEL;
    private String title = "";
    @Nullable
    private CommandContext callback;

    /**
     * A dialog with the SWT shell style given, a message and details in its header and an icon
     * beside them (none when null).
     */
    protected DialogBase(int style, @Nullable String message, @Nullable String details, @Nullable Image icon, @Nullable DialogDisplayer owner) {
        // Widgets are created here, so construction must run on the UI thread.
        Environment.assertUiThread();
        // An owner that is not open is not used as parent; the dialog then gets a top-level shell
        // on the current display.
        Shell parent = owner != null && owner.isOpen() ? owner.getShell() : null;
        // APPLICATION_MODAL is always added to the given style.
        int shellStyle = style | SWT.APPLICATION_MODAL;
        this.shell = parent != null ? new Shell(parent, shellStyle) : new Shell(Display.getCurrent(), shellStyle);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        this.shell.setLayout(layout);
        this.shell.addListener(SWT.Close, event -> {
            // doit = false stops SWT from closing the window itself. The close goes through
            // buttonPressed(CANCEL) instead, which by default disposes the shell, and a subclass
            // override can keep it open.
            event.doit = false;
            buttonPressed(CANCEL);
        });
        this.shell.addListener(SWT.Dispose, event -> {
            // Header creates the bold font; it is an OS resource that SWT does not free with the
            // widgets, so it is released here.
            if (this.boldFont != null) {
                this.boldFont.dispose();
            }
        });

        // The grid places children in creation order: header, hint, content, error line, then the
        // footer row.
        this.header = new Header(this.shell, message, details, icon);
        this.hintLabel = new Label(this.shell, SWT.WRAP);
        this.hintLabel.setLayoutData(wrapping());
        this.contentArea = new Composite(this.shell, SWT.NONE);
        this.contentArea.setLayout(new org.eclipse.swt.layout.FillLayout());
        this.contentArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        this.errorLabel = new Label(this.shell, SWT.WRAP);
        this.errorLabel.setForeground(this.shell.getDisplay().getSystemColor(SWT.COLOR_RED));
        // While excluded and invisible, the error label takes no space; setErrorMessage includes
        // it.
        this.errorLabel.setLayoutData(hidden(wrapping()));
        this.errorLabel.setVisible(false);

        Composite bottom = new Composite(this.shell, SWT.NONE);
        bottom.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
        // The three columns hold the footer text, OK and Cancel; addPage adds a column for each
        // help button.
        GridLayout bottomLayout = new GridLayout(3, false);
        bottomLayout.marginWidth = 0;
        bottom.setLayout(bottomLayout);
        this.footer = new Label(bottom, SWT.WRAP);
        // A long footer text wraps like the header's lines instead of widening the dialog past its buttons.
        GridData footerData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        footerData.widthHint = WRAP_WIDTH;
        this.footer.setLayoutData(footerData);
        this.okButton = new Button(bottom, SWT.PUSH);
        this.okButton.setText("OK");
        this.okButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.okButton.addListener(SWT.Selection, event -> buttonPressed(OK));
        this.cancelButton = new Button(bottom, SWT.PUSH);
        this.cancelButton.setText(getCancelText());
        this.cancelButton.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        this.cancelButton.addListener(SWT.Selection, event -> buttonPressed(CANCEL));
        // Enter presses OK.
        this.shell.setDefaultButton(this.okButton);
        this.buttonBar = new FooterButtons();
    }

    private static GridData hidden(GridData data) {
        data.exclude = true;
        return data;
    }

    /** Layout data for a wrapped text line of the dialog's width. */
    private static GridData wrapping() {
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
        data.widthHint = WRAP_WIDTH;
        return data;
    }

    // ---- showing ----

    /**
     * Shows the dialog modally; when it has closed, the listener (and a callback set before) learn
     * the option that closed it.
     */
    @Override
    public void execute(@Nullable CommandContext listener) {
        Environment.assertUiThread();
        // A closed dialog has a disposed shell, so a dialog instance can be shown only once.
        if (this.shell.isDisposed()) {
            throw new FrameException("The dialog " + getTitle() + " has already been closed.");
        }
        // The content is built only on the first show, and the order matters. initShell runs
        // before the content and initDialog after it. pack follows both so the size fits the
        // content. Mnemonics are applied to controls that now exist, and centering uses the packed
        // size.
        if (!this.contentCreated) {
            this.contentCreated = true;
            initShell(this.shell);
            createContents(this.contentArea);
            initDialog();
            this.shell.pack();
            this.optionsModel.apply();
            center();
            setInitialFocus();
        }
        this.shell.open();
        onOpen();
        onDialogOpened();
        onShown();
        Display display = this.shell.getDisplay();
        // This is a nested event loop: execute returns only once the shell is disposed, that is,
        // once the dialog has closed.
        while (!this.shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        if (listener != null) {
            listener.handleOption(this.result);
        }
        // A callback that is the listener itself is skipped, so no one is told twice.
        if (this.callback != null && this.callback != listener) {
            this.callback.handleOption(this.result);
        }
    }

    public void open(@Nullable CommandContext listener) {
        execute(listener);
    }

    public void show(@Nullable CommandContext listener) {
        execute(listener);
    }

    public void showAndRun(@Nullable CommandContext listener) {
        execute(listener);
    }

    /**
     * The listener told how the dialog closed, in addition to the one given to execute.
     */
    @Override
    public void setCallback(@Nullable CommandContext callback) {
        this.callback = callback;
    }

    /** Sets the task told how the dialog closed, then shows the dialog. */
    public void setOkTask(@Nullable CommandContext task) {
        // This blocks until the dialog has closed.
        setCallback(task);
        execute(null);
    }

    public void setOkAction(@Nullable CommandContext task) {
        setOkTask(task);
    }

    public void setApplyTask(@Nullable CommandContext task) {
        setOkTask(task);
    }

    /**
     * Unlike setOkTask, this only sets the callback and does not show the dialog.
     */
    public void setAction(@Nullable CommandContext task) {
        setCallback(task);
    }

    private void center() {
        Shell parent = this.shell.getParent() instanceof Shell ? (Shell) this.shell.getParent() : null;
        org.eclipse.swt.graphics.Rectangle area = parent != null ? parent.getBounds() : this.shell.getDisplay().getPrimaryMonitor().getBounds();
        org.eclipse.swt.graphics.Point size = this.shell.getSize();
        // The dialog is centred across the parent (or the primary monitor) and placed a third of
        // the way down. E.g. a 1000x600 area and a 400x300 dialog give an offset of (300, 100).
        // max keeps a dialog larger than the area at its top-left corner.
        this.shell.setLocation(area.x + Math.max(0, (area.width - size.x) / 2), area.y + Math.max(0, (area.height - size.y) / 3));
    }

    // ---- closing ----

    /**
     * Closes the dialog with the option given.
     */
    protected final void finish(int option) {
        // The result must be set before dispose: disposal ends execute's loop, which then reports
        // the result.
        this.result = option;
        dispose();
    }

    /**
     * Closes the dialog as cancelled.
     */
    public void dismiss() {
        finish(CANCEL);
    }

    /**
     * Disposes the dialog's shell.
     */
    protected void dispose() {
        // A shell that is already disposed is left alone, so closing twice does nothing.
        if (!this.shell.isDisposed()) {
            this.shell.dispose();
        }
    }

    /**
     * A button of the footer was pressed; by default its result is handled (handleResult).
     */
    protected void buttonPressed(int buttonId) {
        handleResult(buttonId);
    }

    /**
     * OK goes through the OK hooks (okPressed first), any other option closes the dialog with it.
     */
    protected void handleResult(int result) {
        // Only OK runs the hook chain, and the dialog closes only if validateRoots, the last link,
        // is reached. An override that does not call super therefore keeps the dialog open.
        if (result == OK) {
            okPressed();
        } else {
            finish(result);
        }
    }

    // The OK hooks form a chain: each passes on to the next by default, the last closes with OK.

    protected void okPressed() {
        onOk();
    }

    protected void onOk() {
        save();
    }

    protected void save() {
        commit();
    }

    protected void commit() {
        commitChanges();
    }

    protected void commitChanges() {
        storeValue();
    }

    protected void storeValue() {
        saveSelection();
    }

    protected void saveSelection() {
        applyChecked();
    }

    protected void applyChecked() {
        captureText();
    }

    protected void captureText() {
        validateRoots();
    }

    protected void validateRoots() {
        finish(OK);
    }

    // ---- content ----

    /**
     * The content of the dialog, created when it first opens; by default createContent.
     */
    protected Control createContents(@NotNull Composite parent) {
        // Like the OK hooks, these form a chain; a subclass may override any link.
        return createContent(parent);
    }

    /** By default createControl. */
    protected Control createContent(@NotNull Composite parent) {
        return createControl(parent);
    }

    /** By default createDialogArea. */
    protected Control createControl(@NotNull Composite parent) {
        return createDialogArea(parent);
    }

    /**
     * The dialog area under the header; empty by default.
     */
    protected Control createDialogArea(@NotNull Composite parent) {
        // The content area uses FillLayout, so the returned control fills it.
        return new Composite(parent, SWT.NONE);
    }

    /** Before the content is created. */
    protected void initShell(@NotNull Shell shell) {
    }

    /** After the content is created. */
    protected void initDialog() {
    }

    /**
     * Checks the input after a change; the base keeps OK disabled while an error is shown.
     */
    protected void validate() {
        // This only ever disables OK; setErrorMessage and updateStatus are what enable it again.
        if (this.errorLabel.getVisible()) {
            this.okButton.setEnabled(false);
        }
    }

    /**
     * Gives the first content control the focus.
     */
    protected void setInitialFocus() {
        this.contentArea.setFocus();
    }

    /** Right after the shell has opened. */
    protected void onOpen() {
    }

    /** After onOpen. */
    protected void onDialogOpened() {
    }

    /** After onDialogOpened. */
    protected void onShown() {
    }

    // ---- widgets and state ----

    public void setTitle(@Nullable String title) {
        // Null becomes an empty title; the title is kept after disposal for error messages.
        this.title = title != null ? title : "";
        if (!this.shell.isDisposed()) {
            this.shell.setText(this.title);
        }
    }

    @NotNull
    public String getTitle() {
        return this.title;
    }

    /**
     * Shows the error under the content (none for null) and enables OK only without one.
     */
    public void setErrorMessage(@Nullable String message) {
        // An empty string counts as no error.
        boolean show = message != null && !message.isEmpty();
        this.errorLabel.setText(show ? message : "");
        this.errorLabel.setVisible(show);
        ((GridData) this.errorLabel.getLayoutData()).exclude = !show;
        if (show && this.shell.isVisible()) {
            // An open dialog grows to make room for the message rather than hiding its content under it.
            org.eclipse.swt.graphics.Point size = this.shell.getSize();
            this.shell.setSize(size.x, Math.max(size.y, this.shell.computeSize(size.x, SWT.DEFAULT).y));
        }
        // Laying out all descendants makes the error label's change of exclusion take effect.
        this.shell.layout(true, true);
        // OK follows the error: disabled while one is shown, enabled when it is cleared.
        this.okButton.setEnabled(!show);
    }

    /**
     * Shows the error (none for null), then enables OK as given.
     */
    public void updateStatus(@Nullable String errorMessage, boolean okEnabled) {
        setErrorMessage(errorMessage);
        // This runs after setErrorMessage, so okEnabled has the last word, even to enable OK
        // beside an error.
        this.okButton.setEnabled(okEnabled);
    }

    @Override
    @NotNull
    public Shell getShell() {
        return this.shell;
    }

    /**
     * The shell, as the owner of work bound to this dialog.
     */
    @NotNull
    public Shell getFrame() {
        return this.shell;
    }

    /**
     * The owner of dialogs opened from this one: this dialog.
     */
    @NotNull
    public DialogDisplayer getDialogs() {
        return getDisplayer();
    }

    @NotNull
    public Button getOkButton() {
        return this.okButton;
    }

    @NotNull
    public Button getCancelButton() {
        return this.cancelButton;
    }

    @NotNull
    public String getCancelText() {
        return Localizer.getCancel();
    }

    public void setDefaultButton(@Nullable Button button) {
        this.shell.setDefaultButton(button);
    }

    @NotNull
    public FooterButtons getButtonBar() {
        return this.buttonBar;
    }

    @NotNull
    public Header getHeader() {
        return this.header;
    }

    /**
     * A wrapped hint line under the header.
     */
    @NotNull
    public Label getHintLabel() {
        return this.hintLabel;
    }

    /**
     * The text beside the buttons.
     */
    @NotNull
    public Label getFooter() {
        return this.footer;
    }

    /**
     * Adds a help link to the footer that opens the given page of the manual.
     */
    public void addPage(@NotNull String pageId, @NotNull PageFactory factory) {
        // The help button goes before OK. The footer grid gets one more column for it, as an extra
        // child would otherwise wrap to a new row.
        Button help = new Button(this.okButton.getParent(), SWT.PUSH);
        help.setText("Help");
        help.moveAbove(this.okButton);
        ((GridLayout) this.okButton.getParent().getLayout()).numColumns++;
        help.addListener(SWT.Selection, event -> factory.open(pageId, this));
    }

    /** The message, details and icon at the top of the dialog. */
    public final class Header {
        private final Label detailsLabel;
        private final Label iconLabel;

        Header(Composite parent, @Nullable String message, @Nullable String details, @Nullable Image icon) {
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
            composite.setLayout(new GridLayout(2, false));
            this.iconLabel = new Label(composite, SWT.NONE);
            // The icon spans two rows, beside both the message and the details.
            iconLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false, 1, 2));
            if (icon != null) {
                iconLabel.setImage(icon);
            }
            Label messageLabel = new Label(composite, SWT.WRAP);
            messageLabel.setLayoutData(wrapping());
            // getFontData returns copies, so making them bold leaves the label's current font
            // unchanged.
            FontData[] data = messageLabel.getFont().getFontData();
            for (FontData fontData : data) {
                fontData.setStyle(fontData.getStyle() | SWT.BOLD);
            }
            // There is one bold font per dialog, freed by the shell's dispose listener.
            DialogBase.this.boldFont = new Font(composite.getDisplay(), data);
            messageLabel.setFont(DialogBase.this.boldFont);
            messageLabel.setText(message != null ? message : "");
            this.detailsLabel = new Label(composite, SWT.WRAP);
            this.detailsLabel.setLayoutData(wrapping());
            this.detailsLabel.setText(details != null ? details : "");
        }

        public void setSubtitle(@Nullable String subtitle) {
            this.detailsLabel.setText(subtitle != null ? subtitle : "");
        }

        /** Shows the image at the left of the header, in place of the icon given at creation. */
        public void setImage(@Nullable Image image) {
            // Null removes the image.
            this.iconLabel.setImage(image);
        }
    }

    /** The OK and Cancel buttons, by their roles. */
    public final class FooterButtons {

        public void setOkText(@NotNull String text) {
            DialogBase.this.okButton.setText(text);
        }

        public void setOkEnabled(boolean enabled) {
            DialogBase.this.okButton.setEnabled(enabled);
        }

        /**
         * These are aliases of setOkText and setOkEnabled.
         */
        public void setConfirmLabel(@NotNull String text) {
            setOkText(text);
        }

        public void setConfirmEnabled(boolean enabled) {
            setOkEnabled(enabled);
        }
    }
}
