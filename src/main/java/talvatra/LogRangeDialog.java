package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks, where the log is started, which revisions it shows: all, those of the last days, weeks or months, back to a date or back to a revision. */
final class LogRangeDialog extends MultiEditorDialog {
    @NotNull
    private final RevisionRangePanel panel;
    @NotNull
    private final RevisionRangeSettings2 settings;
    /** Set once OK was pressed with a range that can be used. */
    @Nullable
    private RevisionResolver range;

    /** @param settings the choice shown first, which takes the choice made */
    LogRangeDialog(@NotNull RevisionRangePanel panel, @NotNull RevisionRangeSettings2 settings, @NotNull DialogDisplayer owner) {
        // The title is also passed to the superclass, and setting it again makes it the shell's
        // title.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, LogStrings.getLocalizedTitle(), LogStrings.getDescription(), owner);
        this.panel = panel;
        this.settings = settings;
        setTitle(LogStrings.getLocalizedTitle());
    }

    @Override
    @NotNull
    protected Control createDialogArea(@NotNull Composite parent) {
        Control control = this.panel.createControl(parent);
        // The panel starts from the stored choice, so the dialog opens on the range last used.
        this.panel.loadSettings(this.settings, null, null);
        // A change takes the message of the last check away and enables OK, which checks the range again.
        this.panel.visitControls(new FieldBinder(this.listener));
        return control;
    }

    /** Only the chosen kind of range is checked; a value that cannot be used keeps the dialog open. */
    @Override
    protected void okPressed() {
        try {
            // The panel also writes the choice into settings. range stays null when this throws.
            this.range = this.panel.computeRange(null, -1, this.settings);
        } catch (ValidationException e) {
            // The message is shown and OK disabled, and the dialog stays open until the field is
            // changed.
            updateStatus(e.getMessage(), false);
            return;
        }
        super.okPressed();
    }

    /** Where the log goes back to, or null when the dialog was cancelled. */
    @Nullable
    RevisionResolver getRange() {
        return this.range;
    }
}
