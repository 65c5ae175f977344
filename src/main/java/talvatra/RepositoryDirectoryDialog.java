package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for a directory to create in the repository below the selected directory, and for the
 * commit message of its creation. The results are read once OK was pressed.
 */
final class RepositoryDirectoryDialog extends MultiEditorDialog implements ValidatingPanel {
    @NotNull
    private final RepoPath parent;
    private final boolean freeLocation;
    @NotNull
    private final MessageTextPanelFactory messages;
    private TextField pathField;
    private MessageTextPanel messageField;
    @Nullable
    private RepoPath directory;
    @NotNull
    private String message = "";

    /**
     * @param parent the directory the new one is created in
     * @param freeLocation false when the parent is a trunk, branches or tags location of a layout,
     *                     where new directories are usually made by copying; the dialog then says so
     * @param messages makes the commit message field
     */
    RepositoryDirectoryDialog(@NotNull RepoPath parent, boolean freeLocation, @NotNull MessageTextPanelFactory messages,
                              @Nullable DialogDisplayer owner) {
        // The dialog is resizable so the commit message field, which fills and grows with the
        // area, can be enlarged with the window.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Create a directory in the repository.",
                "The directory is created directly in the repository with one commit; missing parent directories are created too.",
                Icons.newDirectory(), owner);
        this.parent = parent;
        this.freeLocation = freeLocation;
        this.messages = messages;
        setTitle("Create Directory");
        getOkButton().setText("Create");
    }

    @Override
    protected Control createDialogArea(@NotNull Composite composite) {
        Composite area = new Composite(composite, SWT.NONE);
        area.setLayout(new GridLayout(1, false));

        Label parentLabel = new Label(area, SWT.NONE);
        parentLabel.setText("In: " + PathUtil.toDisplayString(parent));
        pathField = TextField.create("Name:", area);
        pathField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The hint is shown only for trunk, branches or tags locations, and only as advice:
        // creating the directory there is still allowed.
        if (!freeLocation) {
            Label hint = new Label(area, SWT.WRAP);
            hint.setText("This is a trunk, branches or tags location of the project layout; branches and tags are usually created by copying.");
            hint.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        messageField = messages.create("Commit message:", getDisplayer(), area);
        messageField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Only the name field is validated, so an empty commit message never blocks OK.
        getValidation().register(pathField, this);
        pathField.addListener(editorListener);
        return area;
    }

    @Override
    public void validate(@NotNull EditorEvent editor) throws ValidationException {
        // Events from other editors pass unchecked; the name is rejected whenever it does not
        // parse to a path.
        if (editor == pathField && parsePath() == null) {
            throw new ValidationException("Please enter a valid directory name.");
        }
    }

    @Nullable
    private RepoPath parsePath() {
        String text = pathField.getText();
        // Backslashes are taken as separators, so "dir\sub" names the same directory as "dir/sub".
        return text != null ? CreateDirectoryAction2.parsePath(text.trim().replace('\\', '/')) : null;
    }

    @Override
    protected void collectValues() {
        // Values are copied out of the widgets here so the getters still work after the dialog has
        // closed and its controls are gone.
        directory = parsePath();
        String text = messageField.takeText();
        // A null text becomes an empty message, keeping getMessage non-null.
        message = text != null ? text : "";
        super.collectValues();
    }

    /** The directory to create, relative to the selected one; null before OK. */
    @Nullable
    public RepoPath getDirectory() {
        return directory;
    }

    /** The commit message entered. */
    @NotNull
    public String getMessage() {
        return message;
    }
}
