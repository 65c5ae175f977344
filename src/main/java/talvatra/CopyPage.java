/*
 * Dialog that collects a repository-to-repository copy: source location, source revision, an
 * option checkbox, target location and commit message. createContents builds the panels, roots
 * both location panels at the repository root starting from the given source URL, wires their
 * changes to the dialog's change listener and lays them out in a grid. When values are collected
 * they are read from the panels into the output fields, and createCommand then turns them into a
 * CopyOperation for one source that copies rather than moves.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CopyPage extends MultiEditorDialog implements FormListener {

    @Nullable
    private final SvnUrl sourceUrl;
    private final ViewContext2 context;
    private final RepositoryContext3 repositoryModel;

    private ComparePanel sourcePanel;
    private RevisionEditor revisionPanel;
    private OptionsPanel optionsPanel;
    private ComparePanel targetPanel;
    private CommitMessagePanel commitMessagePanel;

    // output fields
    private RevisionedItem sourceEntry;
    private Long revision;
    private boolean skipExisting;
    private SvnUrl targetUrl;
    private String commitMessage;

    public CopyPage(@Nullable SvnUrl sourceUrl, ViewContext2 context, RepositoryContext3 repositoryModel,
                    @NotNull UiContext displayer) {
        super(268437616, "Copy from one repository location to another",
                "Provide the path of the source repository path and the target location by providing the parent directory and its new name.",
                displayer);

        this.sourceUrl = sourceUrl;
        this.context = context;
        this.repositoryModel = repositoryModel;

        setTitle(CopyMessages.dialogTitle());
        getOkButton().setText(CopyMessages.okButtonText());
    }

    /**
     * The dialog registers itself on the source panel but reacts to nothing here; change tracking
     * goes through changeListener instead.
     */
    @Override
    public void editorChanged(@NotNull EditorEvent event) {
    }

    @NotNull
    @Override
    protected Control createContents(@NotNull Composite parent) {
        final Composite composite = WidgetFactory.createComposite(parent);

        this.sourcePanel = new ComparePanel(CopyMessages.sourceLabel(), composite, this.context,
                getDialogContext(), true, true);
        this.sourcePanel.setFlags(true, true);
        this.sourcePanel.addListener(this);

        final Control sourceDetail = this.sourcePanel.createControl(composite);

        final Composite revisionPanelComposite = WidgetFactory.createComposite(composite);
        // The revision browser is tied to the source panel and the repository model, so the
        // revision it yields belongs to the source.
        this.revisionPanel = RevisionBrowser
                .open(CopyMessages.revisionLabel(), this.sourcePanel, this.repositoryModel, getDialogContext(),
                        revisionPanelComposite, null);
        GridBuilder.applyLayout(this.revisionPanel);

        this.optionsPanel = OptionsPanel
                .create(CopyMessages.optionText(), CopyMessages.optionDetail(), CopyMessages.optionTooltip(), false,
                        composite);

        this.targetPanel = new ComparePanel(CopyMessages.targetLabel(), composite, this.context, getDialogContext(),
                true, true);
        this.targetPanel.setFlags(true, true);

        final Control targetDetail = this.targetPanel.createControl(composite);

        this.commitMessagePanel = this.context.getMergeInfo()
                .createCommitMessagePanel(Messages.commitMessageLabel(), getDialogContext(), composite);

        // Binds the panels to the field binder before roots and base locations are set.
        attachListener(getFieldBinder());

        // The option starts unchecked, and both panels begin at the source URL, so the target
        // shows the source's location until edited.
        this.optionsPanel.setSelected(false);
        this.targetPanel.setRoot(this.context.getRepository().getRoot());
        this.sourcePanel.setRoot(this.context.getRepository().getRoot());
        this.sourcePanel.setBaseLocation(this.sourceUrl);
        this.targetPanel.setBaseLocation(this.sourceUrl);

        // Every editable panel notifies the dialog's change listener.
        this.sourcePanel.addListener(this.changeListener);
        this.revisionPanel.addListener(this.changeListener);
        this.targetPanel.addListener(this.changeListener);
        this.optionsPanel.addChangeListener(this.changeListener);
        this.commitMessagePanel.addChangeListener(this.changeListener);
        // The target label is hidden, though it still takes its grid cell.
        this.targetPanel.getLabelControl().setVisible(false);

        final ChoiceModel choices = new ChoiceModel();
        // Columns alternate with gaps so content sits at even indices 0, 2 and 4; rows follow the
        // same alternating pattern.
        final GridBuilder builder = GridBuilder.create(composite);
        builder.addColumnPreferred();
        builder.addColumnGap();
        builder.addColumnFill();
        builder.addColumnGap();
        builder.addColumnPreferred();
        builder.addColumn(0, choices);
        builder.addRowPreferred();
        builder.addRowGap();
        builder.addRowFill();
        builder.addRowGap();
        builder.addRowPreferred();
        builder.addRow(0, choices);
        builder.addRowFill();
        builder.addRowGap();
        builder.addRowPreferred();
        builder.addRowLast();

        // Source label, editor and detail share the first row; the target's controls repeat that
        // layout further down, and the revision, option and commit message controls span several
        // columns.
        builder.add(this.sourcePanel.getLabelControl(), 0, 0);
        builder.add(this.sourcePanel.getView().getEditor().getControl(), 0, 2);
        builder.add(sourceDetail, 0, 4);
        builder.addSpanning(revisionPanelComposite, 2, 2, 1, 3);
        builder.addSpanning(this.optionsPanel, 4, 0, 1, 3);
        builder.add(this.targetPanel.getLabelControl(), 6, 0);
        builder.add(this.targetPanel.getView().getEditor().getControl(), 6, 2);
        builder.add(targetDetail, 6, 4);
        builder.addSpanningAligned(this.commitMessagePanel.getMessageControl(), 8, 0, 1, 5, true, true, true, false);
        builder.addSpanning(this.commitMessagePanel.getOptionsControl(), 10, 0, 1, 5);

        return composite;
    }

    @Override
    protected void collectValues() {
        this.sourceEntry = this.sourcePanel.tryResolveTarget(true);
        this.revision = this.revisionPanel.getRevision();
        this.skipExisting = this.optionsPanel.isSelected();
        // Throws if the target panel yields no item, so confirming without a target fails here and
        // not later in CopyOperation.
        this.targetUrl = ((RevisionedItem) Check.nonNull(this.targetPanel.tryResolveTarget(false))).getUrl();
        this.commitMessage = this.commitMessagePanel.getMessage();

        // The superclass step runs only after this dialog's own values have been read.
        super.collectValues();
    }

    public CopyOperation createCommand(ItemRevision item, ChangeSink sink, UiContext displayer) {
        // The option checkbox state is passed as allowMixedRevisions, and move is always false
        // here.
        return new CopyOperation(Collections.singletonList(this.sourceEntry), this.revision, this.targetUrl, this.commitMessage,
                false, this.skipExisting, item, displayer);
    }

    private void attachListener(FieldBinder binder) {
        this.revisionPanel.bind(binder);
        this.sourcePanel.applyTo(binder);
        this.targetPanel.applyTo(binder);
    }
}
