/*
 * Dialog with a Basic tab for choosing the two merge sources and an Advanced tab of merge options,
 * used to build a TwoSourceMergeCommand for the chosen working-copy item. The constructor only
 * creates the source and option panels. buildContents lays out the tabs, binds the source panel
 * and adds the dialog to the shared listener set, which onClosed undoes. validate rejects a spec
 * whose two ends have the same location and the same revision. saveState copies the panels' values
 * into fields, and createCommand builds the command from those copies, so it has to run after
 * saveState.
 */
package talvatra;

import java.util.Objects;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog to select two source trees whose differences are merged into a working copy.
 */
final class MergeDialog extends TitledDialog {
    private final PatchUrlsSelector sourcePanel;
    private final AdvancedMergeOptionsPanel optionsPanel;
    private final SelectionItem workingCopyNode;

    private final ActionContext dialogContext;
    private final MergeSettingsHolder mergeContext;
    private final MenuItems menuItems;
    private final ChangeTracker pendingWork;
    private final Listeners listeners;

    /**
     * Snapshot fields written only by saveState and read by createCommand; until saveState runs
     * they hold their defaults, false or null.
     */
    private boolean ignoreAncestry;
    private DiffOptions diffOptions;
    private boolean recordOnly;
    private boolean forceMerge;
    private boolean dryRun;
    private ChangeKind4 depth;
    private PatchSpec mergeSpec;

    /**
     * Only four parameters are null-checked; the numbers in the messages are their zero-based
     * positions 0, 7, 8 and 9.
     */
    public MergeDialog(@NotNull SelectionItem workingCopyNode, ActionContext dialogContext, MergeSettingsHolder mergeContext, ConfigurableSource configSource, ViewContext2 viewContext, RepositoryContext3 repositoryContext, MenuItems menuItems, @NotNull DialogDisplayer dialogDisplayer, @NotNull ChangeTracker pendingWork, @NotNull Listeners listeners) {
        super("Merge changes between two source trees",
                "Provide the two repository locations (with revision) whose differences should be merged to the working copy.",
                dialogContext, null, dialogDisplayer);

        if (workingCopyNode == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "7"));
        }
        if (pendingWork == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "8"));
        }
        if (listeners == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "9"));
        }
        this.workingCopyNode = workingCopyNode;
        this.dialogContext = dialogContext;
        this.mergeContext = mergeContext;
        this.menuItems = menuItems;
        this.pendingWork = pendingWork;
        this.listeners = listeners;

        // The panels' widgets are created later, in buildContents.
        this.sourcePanel = new PatchUrlsSelector(viewContext, repositoryContext, dialogDisplayer);
        this.optionsPanel = new AdvancedMergeOptionsPanel(configSource, mergeContext, dialogDisplayer);
        this.setActionName(MergeLabels.getMergeFromTwoSourcesName());
    }

    @Override
    protected @NotNull Control buildContents(@NotNull Composite panel) {
        if (panel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        TabsBuilder tabFolder = new TabsBuilder(panel);

        buildSourceControls(tabFolder.addTab("Basic"));
        this.optionsPanel.createControls(tabFolder.addTab("Advanced"));

        this.setOrigin(getFieldBinder());
        this.sourcePanel.bindTo(this.binder);
        // Paired with listeners.remove in onClosed, so the set holds this dialog from when its
        // contents are built until it closes.
        listeners.add(this);
        sourcePanel.bindTo(pendingWork.track(dialogContext));
        // Reset comes after createControls above, so the option widgets already exist when they
        // are reset.
        this.optionsPanel.reset();

        Control control = tabFolder.build();
        // Run-time check of the @NotNull return contract.
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return control;
    }

    @Override
    protected void validate() throws ValidationException {
        // Base validation runs first, so its exceptions take precedence over the same-source check
        // below.
        super.validate();

        // check that to and from revision are not the same for same source locations
        PatchRequest request = new PatchRequest(
            this.sourcePanel.buildSpec(this.optionsPanel.isIgnoreAncestry(), this.optionsPanel.getRevisionOptions()),
            this.optionsPanel.getDiffOptions());
        // validate builds its own spec from the panels' current values instead of using mergeSpec,
        // which only saveState sets.
        PatchSpec spec = request.getSpec();
        // Objects.equals treats two nulls as equal, so two HEAD (null) revisions at one location
        // are rejected as well; for example the same URL with r10 and r10 fails, while r10 and r11
        // passes.
        if (Objects.equals(spec.getFromLocation(), spec.getToLocation()) && Objects.equals(spec.getFromRevision(), spec.getToRevision())) {
            throw new ValidationException("Please select different merge sources 'From' and 'To'. To just merge a single revision use " + menuItems.getMenuItemName(MenuCommands.MERGE_SINGLE_REVISION) + ".");
        }
    }

    @Override
    protected void saveState() {
        this.ignoreAncestry = this.optionsPanel.isIgnoreAncestry();
        this.diffOptions = this.optionsPanel.getDiffOptions();
        this.recordOnly = this.optionsPanel.isRecordOnly();
        this.forceMerge = this.optionsPanel.isForceSelected();
        this.dryRun = this.optionsPanel.isMixedRevisionAllowed();
        this.depth = this.optionsPanel.getRevisionOptions();

        // The spec is built from the values just copied, so it agrees with the fields
        // createCommand reads.
        this.mergeSpec = this.sourcePanel.buildSpec(this.ignoreAncestry, this.depth);

        this.optionsPanel.applyOptions();

        super.saveState();
    }

    @Override
    protected void onClosed(int returnCode) {
        // Unregisters before the base close handling, undoing listeners.add from buildContents.
        listeners.remove(this);
        super.onClosed(returnCode);
    }

    /**
     * Uses only the fields saveState set; the working-copy location comes from the argument, not
     * from the node given to the constructor.
     */
    public TwoSourceMergeCommand createCommand(SelectionItem workingCopyNode) {
        return new TwoSourceMergeCommand(workingCopyNode.getLocation(), new PatchRequest(this.mergeSpec, this.diffOptions), this.recordOnly, this.forceMerge, this.dryRun, listeners);
    }


    /**
     * Builds the Basic tab: the merge-source selector preset from the working-copy node and the
     * merge settings, then the destination path and the node's revision, placed with a
     * GridBuilder.
     */
    private void buildSourceControls(Composite panel) {
        Composite control = SwtUtil.createPanel(panel);

        Control mergeSourceControls = this.sourcePanel.createControl(new ChoiceModel(), control);
        this.sourcePanel.setSource(workingCopyNode, true, mergeContext.getSettings());

        LabeledField pathField = LabeledField.create(MergeLabels.getPathLabel(), control);
        pathField.setValue(workingCopyNode.getLocation().getFile().getAbsolutePath());

        CLabel labelLabel = new CLabel(control, SWT.LEFT);
        labelLabel.setText(MergeLabels.getWhichPointsToText());

        CLabel revisionLabel = new CLabel(control, SWT.LEFT);
        revisionLabel.setText("...");
        LabelStyles.applyHintStyle(revisionLabel);
        // formatRevision shows a null revision as HEAD and a number as r plus the number, for
        // example 1234 becomes r1234.
        revisionLabel.setText(TwoSourceMergeCommand.formatRevision(this.workingCopyNode.getRevision()));

        GridBuilder gridBuilder = GridBuilder.of(control);
        gridBuilder.beginLayout();
        gridBuilder.nextRow();
        gridBuilder.setColumns();
        gridBuilder.nextRow();
        gridBuilder.setGrab();
        gridBuilder.endRow();
        gridBuilder.setSpacing();
        gridBuilder.endRow();
        gridBuilder.setMargin();
        gridBuilder.endRow();
        gridBuilder.setMargin();
        gridBuilder.endRow();
        gridBuilder.add(mergeSourceControls, 0, 0, 1, 5);
        gridBuilder.add(MergeLabels.getDestinationLabel(), 2, 0, 1, 5);
        gridBuilder.add(pathField, 4, 1, 1, 2);
        gridBuilder.add(labelLabel, 6, 3);
        gridBuilder.add(revisionLabel, 6, 4);
    }

    /**
     * Called from buildContents with getFieldBinder().
     */
    private void setOrigin(FieldBinder binder) {
        this.sourcePanel.bindTo(binder);
    }

}
