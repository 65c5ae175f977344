/*
 * Builds the Advanced tab of the merge dialog and reports its values to the dialog. The tab holds
 * a patch options sub-panel and three check boxes: record only, force and mixed revisions. The
 * constructor creates the sub-panel, which supplies depth, ignore-ancestry and diff options. The
 * check boxes only exist after createControls has run, so their getters need it to have been
 * called first.
 */
package talvatra;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class AdvancedMergeOptionsPanel {
    /**
     * Created in the constructor, unlike the three check boxes, so the methods that delegate to it
     * do not depend on createControls.
     */
    private final PatchOptionsPanel options;
    private CheckBox recordOnlyCheck;
    private CheckBox forceCheck;
    private CheckBox mixedRevisionCheck;

    public AdvancedMergeOptionsPanel(ConfigurableSource settings, MergeSettingsHolder mergeState, DialogDisplayer dialogs) {
        this.options = new PatchOptionsPanel(settings, mergeState);
    }

    public boolean isIgnoreAncestry() {
        return this.options.isIgnoreAncestry();
    }

    /**
     * Despite its name, this returns the depth chosen in the patch options sub-panel.
     */
    public ChangeKind4 getRevisionOptions() {
        return this.options.getDepth();
    }

    public boolean isForceSelected() {
        return this.forceCheck.isSelected();
    }

    public boolean isRecordOnly() {
        return this.recordOnlyCheck.isSelected();
    }

    public boolean isMixedRevisionAllowed() {
        return this.mixedRevisionCheck.isSelected();
    }

    /**
     * The patch control and the three check boxes are placed by index into the layout built from
     * the eight spacing and separator entries before them.
     */
    public void createControls(Composite parent) {
        Composite composite = SwtUtil.createContainer(parent);
        Control patchControl = this.options.createControl(composite);
        this.recordOnlyCheck = new CheckBox(MergeLabels.getRecordOnlyLabel(), composite);
        this.forceCheck = new CheckBox(MergeLabels.getForceDeletionLabel(), composite);
        this.mixedRevisionCheck = new CheckBox(MergeLabels.getMixedRevisionLabel(), composite);
        // The sub-panel's state and all three check boxes are tied to one OptionsModel, and a
        // single apply call covers them all.
        OptionsModel options = OptionsModel.create();
        this.options.loadState(options);
        this.recordOnlyCheck.bind(options);
        this.forceCheck.bind(options);
        this.mixedRevisionCheck.bind(options);
        options.apply();
        GridBuilder builder = GridBuilder.create(composite);
        builder.addGroupSpacing();
        builder.addRowSeparator();
        builder.addIndent();
        builder.addRowSeparator();
        builder.addSpacer();
        builder.addRowSeparator();
        builder.addSpacer();
        builder.addRowSeparator();
        builder.add(patchControl, 0, 0);
        builder.add(this.recordOnlyCheck, 2, 0);
        builder.add(this.forceCheck, 4, 0);
        builder.add(this.mixedRevisionCheck, 6, 0);
    }

    /**
     * Clears all three check boxes and resets the sub-panel. MergeDialog2 calls this at the end of
     * building its contents, so each new set of controls starts cleared.
     */
    public void reset() {
        this.options.reset();
        this.recordOnlyCheck.setSelected(false);
        this.forceCheck.setSelected(false);
        this.mixedRevisionCheck.setSelected(false);
    }

    public DiffOptions getDiffOptions() {
        return this.options.getDiffOptions();
    }

    /**
     * Refreshes the sub-panel. MergeDialog2 calls this from onOk after it has read every value
     * from this panel.
     */
    public void applyOptions() {
        this.options.refresh();
    }
}
