package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks what to import into a repository: the local directory (one of the project's roots, or any
 * other), the repository URL it goes to and the commit message. The values are read once OK was
 * pressed.
 */
final class RevisionCompareDialog extends MultiEditorDialog implements ValidatingPanel {
    @Nullable
    private final File root;
    @NotNull
    private final FileSet roots;
    @Nullable
    private final SvnUrl url;
    @NotNull
    private final ViewContext2 context;

    /**
     * Created in createDialogArea; null until the dialog area is built.
     */
    private ComboField directoryField;
    private TextField urlField;
    private MessageTextPanel messageField;

    // output fields, set when OK is pressed
    private File directory;
    private SvnUrl targetUrl;
    private String message;

    /**
     * @param root the directory proposed for the import, null for none
     * @param roots the project's root directories, offered as choices
     * @param url the repository URL proposed as the target, null for none
     */
    RevisionCompareDialog(@Nullable File root, @NotNull FileSet roots, @Nullable SvnUrl url, @NotNull ViewContext2 context,
                          @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Import a local directory into the repository.",
                "The files and directories below the directory are added to the repository location with one commit.", owner);
        this.root = root;
        this.roots = roots;
        this.url = url;
        this.context = context;
        setTitle("Import");
        getOkButton().setText("Import");
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));

        directoryField = new ComboField("Directory:", area);
        directoryField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        List choices = new ArrayList();
        // The roots are offered by absolute path; the field still takes any other path that is
        // typed or browsed to.
        for (Iterator it = roots.getFiles().iterator(); it.hasNext(); ) {
            choices.add(((File) it.next()).getAbsolutePath());
        }
        directoryField.setItems(choices, false);
        // Without a proposed root the field starts empty, which validation reports as a missing
        // directory.
        directoryField.setText(root != null ? root.getAbsolutePath() : "");
        Button browse = new Button(area, SWT.PUSH);
        browse.setText("Browse...");
        browse.addListener(SWT.Selection, event -> browse());

        urlField = TextField.create("Repository URL:", area);
        urlField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        // Shown decoded; parseUrl later parses whatever text the field holds.
        urlField.setText(url != null ? url.toDecodedString() : "");

        // Spans both columns with no side margin and takes the extra height, so the message editor
        // grows with the dialog.
        Composite messageArea = new Composite(area, SWT.NONE);
        GridLayout messageLayout = new GridLayout(1, false);
        messageLayout.marginWidth = 0;
        messageArea.setLayout(messageLayout);
        messageArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        messageField = context.getMergeInfo().create("Commit message:", getDisplayer(), messageArea);
        messageField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        // Only these two fields are checked; the message is not validated, so an empty message
        // passes.
        getValidation().register(directoryField, this);
        getValidation().register(urlField, this);
        directoryField.addListener(editorListener);
        urlField.addListener(editorListener);
        return area;
    }

    private void browse() {
        DirectoryDialog dialog = new DirectoryDialog(getShell());
        dialog.setMessage("Select the directory to import.");
        File start = getEnteredDirectory();
        // Climbs to the nearest existing ancestor, so a path that does not exist yet still opens
        // the chooser near it; with none the chooser starts in the user's home directory.
        while (start != null && !start.isDirectory()) {
            start = start.getParentFile();
        }
        dialog.setFilterPath(start != null ? start.getAbsolutePath() : System.getProperty("user.home"));
        String chosen = dialog.open();
        // Null means the chooser was cancelled; the field keeps its text.
        if (chosen != null) {
            directoryField.setText(chosen);
        }
    }

    @Nullable
    private File getEnteredDirectory() {
        String text = directoryField.getNonEmptyText();
        return text != null ? new File(text) : null;
    }

    @Override
    public void validate(@NotNull EditorEvent editor) throws ValidationException {
        // Only the field that changed is checked; each failure throws with the message shown to
        // the user.
        if (editor == directoryField) {
            File entered = getEnteredDirectory();
            if (entered == null) {
                throw new ValidationException("Please enter the directory to import.");
            }
            // Also fails for an existing file that is not a directory.
            if (!entered.isDirectory()) {
                throw new ValidationException("'" + entered + "' is no existing directory.");
            }
        } else if (editor == urlField) {
            parseUrl();
        }
    }

    @NotNull
    private SvnUrl parseUrl() throws ValidationException {
        String text = urlField.getText();
        // Blank or whitespace-only text counts as missing; surrounding spaces are trimmed before
        // parsing.
        if (text == null || text.trim().isEmpty()) {
            throw new ValidationException("Please enter the repository URL to import into.");
        }
        try {
            return SvnUrl.parse(text.trim());
        } catch (ConflictException e) {
            throw new ValidationException("Please enter a valid repository URL.");
        }
    }

    @Override
    protected void collectValues() {
        // The fields are read again here rather than reusing what validation saw; the URL is
        // parsed a second time.
        directory = getEnteredDirectory();
        try {
            targetUrl = parseUrl();
        } catch (ValidationException e) {
            // OK is only reachable once the form passed its checks.
            throw new IllegalStateException(e);
        }
        String text = messageField.takeText();
        // A missing message becomes empty, so getMessage does not return null once OK was pressed.
        message = text != null ? text : "";
        super.collectValues();
    }

    /** The directory to import; set once OK was pressed. */
    public File getDirectory() {
        return directory;
    }

    /** The repository URL the directory goes to; set once OK was pressed. */
    public SvnUrl getTargetUrl() {
        return targetUrl;
    }

    /** The commit message of the import; set once OK was pressed. */
    public String getMessage() {
        return message;
    }
}
