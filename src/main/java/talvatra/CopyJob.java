package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks at which revision a chosen repository URL is copied into a working-copy directory, then builds the command that copies it there as a child of the same name. */
final class CopyJob extends BaseDialog {
    private final RevisionedItem source;
    private final PathNode node;
    private final UrlFormatter urlFormatter;
    private TextField revisionField;
    @Nullable
    private Long revision;

    CopyJob(@NotNull RevisionedItem source, @NotNull PathNode node, @NotNull ActionContext context, @NotNull ViewContext2 viewContext,
            @NotNull RepositoryContext3 repositoryContext, @NotNull DialogDisplayer owner) {
        // The title is fixed at construction from the source path and the target's display name.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Copy " + source.getPath().toDecodedString() + " to " + node.getLocation().getDisplayName(),
                "Leave the revision empty to copy the latest (HEAD) revision.", owner);
        this.source = source;
        this.node = node;
        this.urlFormatter = new LayoutUrlFormatter(viewContext.getLocation());
        // The field starts at the source's own revision; a source without one leaves it empty,
        // which means HEAD.
        this.revision = source.getRevision();
        setTitle("Copy URL-WC");
    }

    /** Opens the dialog; the callback runs once the user accepts it. */
    public void start(@NotNull BackgroundTask callback) {
        open(callback);
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        revisionField = TextField.create("Revision:", area);
        revisionField.setText(revision != null ? String.valueOf(revision) : null);
        revisionField.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        revisionField.addListener(listener);
        return area;
    }

    /** Accepts an empty revision (HEAD) or a non-negative number, and a target name not yet taken on disk. */
    @Override
    protected void validate() {
        String text = revisionField.getValidValue();
        String error = null;
        if (text != null) {
            try {
                // Zero is accepted. Text past the range of a long throws NumberFormatException and
                // is reported as not a number.
                if (Long.parseLong(text) < 0) {
                    error = "The revision must not be negative.";
                }
            } catch (NumberFormatException e) {
                error = "The revision must be a number.";
            }
        }
        // The target is the directory plus the last name of the source path; copying a URL ending
        // in "lib" into "/work" checks "/work/lib".
        File target = new File(node.getLocation().getFile(), source.getPath().getPath().getName());
        // The disk is checked only when the revision is fine, so one message shows at a time; it
        // is checked again on each validate.
        if (error == null && target.exists()) {
            error = "'" + target.getName() + "' already exists in " + node.getLocation().getDisplayName() + ".";
        }
        setErrorMessage(error);
        super.validate();
    }

    @Override
    protected void okPressed() {
        // The revision is kept before the widgets are disposed with the dialog.
        String text = revisionField.getValidValue();
        // Empty text clears the revision to null, which means HEAD.
        revision = text != null ? Long.valueOf(text) : null;
        super.okPressed();
    }

    /** The copy of the URL, at its own revision as peg, into the directory at the chosen revision. */
    @NotNull
    public CopyCommand createCommand() {
        // Called after okPressed it uses the chosen revision; before that, the source's own.
        return new CopyCommand(source, revision, node.getLocation(), urlFormatter);
    }
}
