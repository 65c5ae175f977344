package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Asks how to annotate a file of the log: from which revision on, whether to annotate a file
 * Subversion takes for binary too, and whether lines that came in by merges are traced to their
 * original revisions (offered only where the repository records merges). The choices are read
 * by the task that runs once the dialog is accepted.
 */
final class OpenTask extends BaseDialog implements AnnotateTarget {
    private final boolean mergeTrackingEnabled;
    private SpinnerField startRevisionField;
    private CheckBox forceBox;
    private CheckBox includeMergedBox;
    private long startRevision;
    private boolean force;
    private boolean includeMerged;

    OpenTask(@NotNull SvnUrl url, @NotNull LogEnvironment environment, @NotNull RepositoryContext3 credentials,
             @NotNull DialogDisplayer displayer, boolean mergeTrackingEnabled) {
        super(SWT.DIALOG_TRIM, Localizer.localize("Annotate") + " " + url.getPath().getName(),
                Localizer.localize("Choose the revisions to annotate the file with."), displayer);
        this.mergeTrackingEnabled = mergeTrackingEnabled;
        setTitle(Localizer.localize("Annotate"));
    }

    /** Opens the dialog; the callback runs once the user accepts it. */
    public void start(@NotNull BackgroundTask callback) {
        open(callback);
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        // Revisions from 0 up to Integer.MAX_VALUE can be chosen, and 0 is the starting value.
        startRevisionField = new SpinnerField(Localizer.localize("Start with revision:"), area, 0, Integer.MAX_VALUE);
        startRevisionField.setValue(0);
        forceBox = new CheckBox(Localizer.localize("Also annotate files with a binary MIME type"), area);
        includeMergedBox = new CheckBox(Localizer.localize("Trace merged lines to the revisions they come from"), area);
        // The box is shown but disabled where the repository records no merges.
        includeMergedBox.setEnabled(mergeTrackingEnabled);
        // Every row fills the width of the one-column area.
        for (Control control : area.getChildren()) {
            control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        }
        return area;
    }

    @Override
    protected void okPressed() {
        // The choices are kept before the widgets are disposed with the dialog.
        startRevision = startRevisionField.getValue();
        force = forceBox.isSelected();
        // The flag masks the box as well, so a box that was ticked and then disabled never turns
        // tracing on.
        includeMerged = mergeTrackingEnabled && includeMergedBox.isSelected();
        super.okPressed();
    }

    /** The revision the annotation starts with. */
    @NotNull
    public RevisionResolver getResolver() {
        // This reads the revision kept in okPressed, so it is 0 until the dialog is accepted.
        return new FixedRevisionResolver(startRevision);
    }

    public boolean isForce() {
        return force;
    }

    public boolean isIncludeMerged() {
        return includeMerged;
    }
}
