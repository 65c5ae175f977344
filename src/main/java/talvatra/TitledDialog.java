package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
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

/**
 * A modal dialog that sets up an action: a bold title and a description at the top, the content,
 * an option to preview (dry run) the action first, and a button that runs the action under its
 * name. The action button checks the form first; a failed check is shown and keeps the dialog
 * open, a passed one stores the form (saveState) and closes the dialog for the completion task.
 */
public abstract class TitledDialog {

    /**
     * The return codes passed to onClosed and to the completion task.
     */
    public static final int OK = 0;
    public static final int CANCEL = 1;

    /** Checks the fields of the form; subclasses bind their fields to it. */
    protected final FieldBinder binder = new FieldBinder();

    private final String title;
    private final String description;
    @Nullable
    private final Image icon;
    private final DialogDisplayer owner;
    private String actionName = Localizer.localize("OK");
    private boolean previewRequested;
    private Shell shell;
    private Label errorLabel;
    private Button previewCheck;
    /**
     * Stays CANCEL unless the action button passes the check, so every other way of closing
     * reports CANCEL.
     */
    private int result = CANCEL;

    protected TitledDialog(@NotNull String title, @Nullable String description, @Nullable ActionContext context,
                           @Nullable Image icon, @NotNull DialogDisplayer owner) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.owner = owner;
    }

    /** The content under the title; built when the dialog opens. */
    @NotNull
    protected abstract Control buildContents(@NotNull Composite panel);

    /** Checks the form; the message of a failure is shown to the user. */
    protected void validate() throws ValidationException {
        binder.validate();
    }

    /** Stores what the form holds, once it passed the check and before the dialog closes. */
    protected void saveState() {
    }

    /** Called once the dialog has closed, with OK or CANCEL. */
    protected void onClosed(int returnCode) {
    }

    /** The name of the action, shown on the button that runs it. */
    public void setActionName(@NotNull String actionName) {
        this.actionName = actionName;
    }

    @NotNull
    public FieldBinder getFieldBinder() {
        return binder;
    }

    /** True when the user asked to preview the action before it runs; valid once the dialog closed with OK. */
    public boolean isPreviewRequested() {
        return previewRequested;
    }

    /** Opens the dialog; when it has closed, the completion task learns how (OK or CANCEL). */
    public void setCompletion(@NotNull CommandContext completion) {
        // open returns only once the dialog has closed, since it runs its own event loop; result
        // is final by then.
        open();
        completion.handleOption(result);
    }

    private void open() {
        Environment.assertUiThread();
        // Parented to the owner's shell only while the owner is open; otherwise a top-level shell
        // on the current display.
        Shell parent = owner.isOpen() ? owner.getShell() : null;
        int style = SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
        shell = parent != null ? new Shell(parent, style) : new Shell(Display.getCurrent(), style);
        shell.setText(title);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        shell.setLayout(layout);
        shell.addListener(SWT.Close, event -> {
            // The window's close box goes through close(CANCEL), so result and onClosed are set as
            // for the Cancel button; doit=false leaves disposal to close.
            event.doit = false;
            close(CANCEL);
        });

        createHeader();
        Composite content = new Composite(shell, SWT.NONE);
        content.setLayout(new org.eclipse.swt.layout.FillLayout());
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Built after the header and before the error label, so the content sits between them.
        buildContents(content);

        errorLabel = new Label(shell, SWT.WRAP);
        errorLabel.setForeground(shell.getDisplay().getSystemColor(SWT.COLOR_RED));
        GridData errorData = new GridData(SWT.FILL, SWT.TOP, true, false);
        // Wrapping labels need a width hint, else they lay out as one long line.
        errorData.widthHint = 450;
        errorLabel.setLayoutData(errorData);

        Composite bottom = new Composite(shell, SWT.NONE);
        bottom.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
        // Three columns: the preview check box, the action button and Cancel.
        GridLayout bottomLayout = new GridLayout(3, false);
        bottomLayout.marginWidth = 0;
        bottom.setLayout(bottomLayout);
        previewCheck = new Button(bottom, SWT.CHECK);
        previewCheck.setText(Localizer.localize("Preview first (dry run)"));
        previewCheck.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        Button okButton = new Button(bottom, SWT.PUSH);
        okButton.setText(actionName);
        okButton.addListener(SWT.Selection, event -> okPressed());
        Button cancelButton = new Button(bottom, SWT.PUSH);
        cancelButton.setText(Localizer.getCancel());
        cancelButton.addListener(SWT.Selection, event -> close(CANCEL));
        // Enter presses the action button.
        shell.setDefaultButton(okButton);

        // Packed before centring so the shell's size is known.
        shell.pack();
        center(parent);
        shell.open();
        Display display = shell.getDisplay();
        // Blocks the caller until the shell is disposed.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    private void createHeader() {
        Composite header = new Composite(shell, SWT.NONE);
        header.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        header.setLayout(new GridLayout(2, false));
        Label iconLabel = new Label(header, SWT.NONE);
        // The icon spans both rows, beside title and description. The label is made even without
        // an icon so the texts stay in the second column.
        iconLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false, 1, 2));
        if (icon != null) {
            iconLabel.setImage(icon);
        }
        Label titleLabel = new Label(header, SWT.WRAP);
        FontData[] data = titleLabel.getFont().getFontData();
        for (FontData fontData : data) {
            fontData.setStyle(fontData.getStyle() | SWT.BOLD);
        }
        // This font is made here, so it is disposed together with the label.
        Font bold = new Font(shell.getDisplay(), data);
        titleLabel.addListener(SWT.Dispose, event -> bold.dispose());
        titleLabel.setFont(bold);
        titleLabel.setText(title);
        GridData titleData = new GridData(SWT.FILL, SWT.TOP, true, false);
        titleData.widthHint = 450;
        titleLabel.setLayoutData(titleData);
        Label descriptionLabel = new Label(header, SWT.WRAP);
        descriptionLabel.setText(description != null ? description : "");
        GridData descriptionData = new GridData(SWT.FILL, SWT.TOP, true, false);
        descriptionData.widthHint = 450;
        descriptionLabel.setLayoutData(descriptionData);
    }

    private void okPressed() {
        try {
            validate();
        } catch (ValidationException e) {
            // A failure without a message shows a general hint.
            errorLabel.setText(e.getMessage() != null ? e.getMessage() : Localizer.localize("Please check your input."));
            // Lays out again so the now-filled error label gets its height.
            shell.layout(true, true);
            return;
        }
        // Read before close disposes the check box.
        previewRequested = previewCheck.getSelection();
        saveState();
        close(OK);
    }

    private void close(int returnCode) {
        result = returnCode;
        // The shell is disposed only once, even if close runs a second time.
        if (!shell.isDisposed()) {
            shell.dispose();
        }
        onClosed(returnCode);
    }

    private void center(@Nullable Shell parent) {
        // Centres over the parent, or over the primary monitor when there is none.
        Rectangle area = parent != null ? parent.getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
        Point size = shell.getSize();
        // Centred across and placed a third of the way down, never left of or above the area. For
        // example, an area 1000 high and a dialog 400 high give y + 200.
        shell.setLocation(area.x + Math.max(0, (area.width - size.x) / 2), area.y + Math.max(0, (area.height - size.y) / 3));
    }
}
