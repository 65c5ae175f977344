/*
 * Browse button that stores itself as context on a reference holder when selected, and writes any
 * Long revision it later consumes into its spinner.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Button which allows browsing for another revision. Is used e.g. in the {@link RevisionSelectionPanel}
 */
class RevisionBrowseButton extends ToolbarItem implements Consumer {

    private final ReferenceHolder browseTarget;
    private final SpinnerField revisionSpinner;

    public RevisionBrowseButton(SpinnerField revisionSpinner, ReferenceHolder browseTarget) {
        super(MenuIds.browseIcon(), Localizer.localize("Browse"));
        this.browseTarget = browseTarget;
        this.revisionSpinner = revisionSpinner;
    }

    @Override
    protected void onSelect() {
        // Hands this button to the browse target as the consumer that receives the chosen
        // revision.
        this.browseTarget.setContext(this);
    }

    public void applyRevision(@NotNull Long revision) {
        this.revisionSpinner.setValue(revision.intValue());
    }

    @Override
    public void consume(@NotNull Object param) {
        // The argument must be a Long, or the cast throws ClassCastException.
        this.applyRevision((Long)param);
    }
}
