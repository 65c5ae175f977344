/*
 * Combines a revision spinner and a browse button in one composite, and reports every text change
 * to the panel's own listeners.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** Panel that allows to select a revision (number) and browse the repository */
final class RevisionSelectionPanel extends ContentPanel {

    private final SpinnerField revisionSpinner;
    private final ToolbarItem browseButton;
    private final Composite panelComposite;

    public RevisionSelectionPanel(@NotNull ReferenceHolder browseTarget,
                                  @NotNull Composite parent) {
        super(null, parent);
        // This inner composite holds both widgets, and getControl returns it instead of any
        // control ContentPanel might create.
        this.panelComposite = SwtUtil.createComposite(parent);

        // Accepts revisions from 1 up to Integer.MAX_VALUE, since the spinner holds an int.
        this.revisionSpinner = new SpinnerField(null, this.panelComposite, 1, Integer.MAX_VALUE);
        TextField field = this.revisionSpinner.getTextField();
        // RevisionRangePanel binds this panel, so each edit reaches its validate method.
        field.addListener((EditorListener) p -> this.notifyChanged());
        field.init();
        this.browseButton =
            new RevisionBrowseButton(this.revisionSpinner, browseTarget);
        GridBuilder builder = GridBuilder.create(this.panelComposite);
        builder.addDefaultColumn();
        builder.addColumnGap();
        builder.addDefaultColumn();
        builder.addPreferredRow();
        builder.add(field.getControl(), 0, 0, 1, 1, false, true, false, true);
        builder.add(this.browseButton.createControl(this.panelComposite), 0, 2);
    }

    @Override
    @NotNull
    public Control getControl() {
        return this.panelComposite;
    }

    @Override
    protected void updateEnabledState() {
        final boolean isEnabled = this.isEnabled();
        // The spinner and the button are always enabled or disabled together.
        this.revisionSpinner.setEnabled(isEnabled);
        this.browseButton.setEnabled(isEnabled);
    }

    public long parseRevision(String message) throws ValidationException {
        // The int from the spinner is widened to long; invalid input raises ValidationException
        // with the given message.
        return (long)this.revisionSpinner.parseValue(message);
    }
}
