/*
 * Builds a dialog that picks a compare source, a working-copy or pristine-copy radio choice, and a
 * revision. createContent wires the controls to binders and lays them out on a grid, and must run
 * before saveSelection because it creates revisionSelector, compareView and diffView.
 * saveSelection copies the control state into the three selected* fields before the base class
 * saves. The getters only return those copies, so they read false or null until saveSelection has
 * run.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompareWithRevisionPanel extends MultiEditorDialog {

    /**
     * May be null; it is passed unchanged to compareView.setUrl as the initial location.
     */
    @Nullable
    private final SvnUrl revision;
    private final ActionContext target;
    private final RepositoryContext3 repository;
    private final SourceFactory sourceFactory;
    private final boolean useBase;

    private RadioButton revisionSelector;
    private AbstractItem compareView;
    private RevisionEditor diffView;

    /**
     * Hold the user's choice captured by saveSelection, so callers can read it after the controls
     * are gone.
     */
    private boolean selectionValid;
    private Long selectedRevision;
    private RevisionedItem selectedRevisionSpec;

    public CompareWithRevisionPanel(@Nullable final SvnUrl revision, @NotNull final ActionContext target,
                                    final RepositoryContext3 repository, final SourceFactory sourceFactory,
                                    final boolean useBase) {
        super(2160, "Compare with arbitrary revision",
                "Select what to compare: working copy or pristine copy with any revision from the repository.",
                target.getDialogDisplayer());

        this.revision = revision;
        this.target = target;
        this.repository = repository;
        this.sourceFactory = sourceFactory;
        this.useBase = useBase;

        setTitle(CompareStrings.getCompareWithRevisionTitle());
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull final Composite parent) {
        final Composite content = SwtUtil.createPanel(parent);

        final ChoiceModel compareArbitraryHost = new ChoiceModel();

        this.compareView = this.sourceFactory.create(CompareStrings.getWithLabel(), CompareStrings.getLocationLabel(), true, false);
        final Control compareContent = this.compareView.createControl(compareArbitraryHost, new ChoiceModel(), content, null);

        this.compareView.setUrl(this.revision, true);

        final SourceItemAdapter targetHost = new SourceItemAdapter(this.compareView, this.target);

        final RevisionBrowser revisionLabel = RevisionBrowser.createDialog(targetHost, this.repository, this.target.getDialogDisplayer(), null);
        // The browser is cancelled right after creation, before it is handed to the revision
        // editor as its listener.
        revisionLabel.cancel();

        final RadioButtonGroup revisionsGroup = new RadioButtonGroup();

        final RadioButton workingCopySelector = new RadioButton(CompareStrings.getWorkingCopyLabel(), revisionsGroup, content);
        this.revisionSelector = new RadioButton(CompareStrings.getPristineCopyLabel(), revisionsGroup, content);

        this.diffView = RevisionEditor.createWithListener(CompareStrings.getAtOrWithLabel(this.useBase), revisionLabel, content, null);

        // The revision editor and compare view are linked in both directions through adapters, so
        // each can follow the other's value.
        BidirectionalLinker.link(new RevisionValueAdapter(this.diffView), new ForwardingItem(this.compareView), true);

        // Working copy is preselected, so selectionValid stays false unless the user switches to
        // the second radio button.
        workingCopySelector.select();


        // The editor and view tree are bound first to getBinder(), then the radio buttons to
        // optionsModel, then the editor and view again to the binder field.
        propagateState(getBinder());

        workingCopySelector.bind(this.optionsModel);
        this.revisionSelector.bind(this.optionsModel);
        this.diffView.bind(this.binder);
        this.compareView.visitTree(this.binder, null);

        final GridBuilder builder = GridBuilder.create(content);

        builder.addRow(0, compareArbitraryHost);
        builder.fillRow();

        builder.addSeparator();
        builder.newRow();

        builder.addGap();
        builder.newRow();

        builder.addFiller();
        builder.newRow();

        builder.addGap();
        builder.newRow();

        builder.addBlock();
        builder.addGap();
        builder.newRow();

        // The info text's width is 400 character widths of the content font, and it spans three
        // columns of row 0.
        builder.put(InfoTextFactory.create(CompareStrings.getCompareWithRevisionQuestion(), Environment.getDefaults().getFont(),
                400 * MetricsUtil.getCharWidth(content), content), 0, 0, 1, 3);

        builder.put(TextFactory.create(CompareStrings.getCompareButton(), content), 2, 0);
        builder.put(workingCopySelector.getControl(), 2, 2);
        builder.put(this.revisionSelector.getControl(), 4, 2);

        // The compare source control starts at row 6 and spans two rows and three columns.
        builder.put(compareContent, 6, 0, 2, 3);

        builder.put(this.diffView, 9, 0);

        return content;
    }

    @Override
    protected void saveSelection() {
        // True only when the second radio button, labelled with the pristine-copy string, is
        // selected.
        this.selectionValid = this.revisionSelector.isSelected();

        this.selectedRevision = this.diffView.getRevision();
        // If loading the compare view fails with ConfigException, the spec becomes null, so
        // callers of getRevisionSpec must handle null.
        try {
            this.selectedRevisionSpec = this.compareView.loadContent();
        } catch (final ConfigException e) {
            this.selectedRevisionSpec = null;
        }

        // The base save runs only after all three fields are captured.
        super.saveSelection();
    }

    public boolean isSelectionValid() {
        return this.selectionValid;
    }

    @Nullable
    public Long getRevision() {
        return this.selectedRevision;
    }

    @Nullable
    public RevisionedItem getRevisionSpec() {
        return this.selectedRevisionSpec;
    }

    /**
     * Binds the revision editor and walks the compare view tree with the given binder, in that
     * order.
     */
    private void propagateState(final FieldBinder relatedBinder) {
        this.diffView.bind(relatedBinder);
        this.compareView.visitTree(relatedBinder, null);
    }

}
