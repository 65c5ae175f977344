/*
 * Dialog that collects the settings for one merge. Its Basic tab holds the source, a choice
 * between all revisions and a revision range, and a reverse flag. Its Advanced tab comes from
 * AdvancedMergeOptionsPanel. createContents builds both tabs, fills the source list and loads the
 * revision table. It builds the source list from the caller's suggested URLs, earlier merge
 * records and the working copy's svn:mergeinfo. onOk copies every widget value into fields and
 * stores a merge record. createMergeOperation then builds a RangeMergeCommand from those fields,
 * so it is meaningful only after onOk has run.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class MergeDialog2 extends OperationDialog implements ValidatingPanel {
    private final SourceFactory mergeOperationFactory;
    private final DialogFactory dialogFactory;
    private final RepositoryContext3 workspace;
    private final ChangeTracker validator;
    private final MergeCallbacks listeners;
    private final Named conflictResolver;
    private final MergeMonitor mergeMonitor;
    private final MergeSettingsHolder mergeStateStore;
    private final RevisionedItem mergeSource;
    private final WorkingPath workingCopyInfo;
    /**
     * Suggested merge-source URLs from the caller. Each element is cast to SvnUrl, and they head
     * the source list.
     */
    private final List selectedRevisions;
    private final ConfigurableSource mergeCache;
    private final ItemRevision clientProvider;
    private RadioButton allRevisionsField;
    private RadioButton revisionRangeField;
    private final RevisionTableModel revisionTableModel;
    private RevisionRangeInput revisionRangeInput;
    private AdvancedMergeOptionsPanel advancedOptions;
    private AbstractItem sourceSelector;
    private Button previewButton;
    private TextField rangeText;
    /**
     * URL of the merge target. It is used to look up earlier merge records and as the first part
     * of the record stored in onOk.
     */
    private SvnUrl sourceRevision;
    /**
     * The fields from recordOnly through selectedRanges are copied from the widgets in onOk and
     * read only by createMergeOperation; until then they hold defaults.
     */
    private boolean recordOnly;
    private boolean force;
    private boolean allowMixedRevisions;
    private boolean isReverse;
    private ChangeKind4 diffDepth;
    private DiffOptions diffOptions;
    private boolean ignoreAncestry;
    private RevisionedItem selectedSource;
    private List selectedRanges;
    private CheckBox reverseMergeCheck;
    private final ActionContext parentContext;

    public MergeDialog2(@NotNull RevisionedItem mergeSource, @NotNull WorkingPath workingCopyInfo,
                        List selectedRevisions, @NotNull ItemRevision clientProvider, ActionContext parentContext,
                        ConfigurableSource mergeCache, MergeSettingsHolder mergeStateStore,
                        RepositoryContext3 workspace, @NotNull DialogDisplayer dialogs, DialogFactory dialogFactory,
                        Named conflictResolver, MergeMonitor mergeMonitor,
                        @NotNull SourceFactory mergeOperationFactory, @NotNull ChangeTracker validator,
                        @NotNull MergeCallbacks listeners) {
        super("Merge changes from a different branch",
                "Select the merge source and the revisions to merge. You can cherry pick individual revisions to merge; not yet merged revisions are indicated.",
                parentContext, Icons.getMergeIcon(), dialogs);
        this.mergeSource = mergeSource;
        this.workingCopyInfo = workingCopyInfo;
        this.selectedRevisions = selectedRevisions;
        this.clientProvider = clientProvider;
        this.parentContext = parentContext;
        this.mergeCache = mergeCache;
        this.mergeStateStore = mergeStateStore;
        this.workspace = workspace;
        this.dialogFactory = dialogFactory;
        this.conflictResolver = conflictResolver;
        this.mergeMonitor = mergeMonitor;
        this.mergeOperationFactory = mergeOperationFactory;
        this.validator = validator;
        this.listeners = listeners;
        // Created in the constructor because createSourceTab hands this model to the revision
        // browser, and createContents later loads it.
        this.revisionTableModel = new RevisionTableModel(parentContext, parentContext.getPrefs());
        this.setCaption(MergeLabels.getMergeName());
    }

    @Override
    public void onDialogEvent(@NotNull EditorEvent event) {
        if (event == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

    @Override
    @NotNull
    protected Control createContents(@NotNull Composite parent) {
        // A null parent fails at once with IllegalArgumentException naming argument 0, the same
        // explicit check used by the other @NotNull parameters in this class.
        if (parent == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        TabHost tabs = new TabHost(parent);
        // The Basic tab must be built first, because it creates the radio buttons, the range
        // input, the preview button and the source selector that the lines below bind and select.
        this.createSourceTab(tabs.addTab("Basic"));
        this.advancedOptions = new AdvancedMergeOptionsPanel(this.mergeCache, this.mergeStateStore, this.getDialogs());
        this.advancedOptions.createControls(tabs.addTab("Advanced"));
        this.allRevisionsField.select();
        this.bindWidgets(this.getSourceBar());
        this.sourceRevision = this.mergeSource.getUrl();
        this.sourceSelector.setOptions(options);
        this.allRevisionsField.bind(options);
        this.revisionRangeField.bind(options);
        options.register(this.previewButton);
        this.reverseMergeCheck.bind(options);
        // Registered here and unregistered in onButtonPressed, whichever button closes the dialog.
        this.listeners.register(this);
        this.sourceSelector.setUrl(this.mergeSource.getUrl(), this.workingCopyInfo.isRepositoryUrl());
        // Earlier merges into this target, found by the target's URL. The first record's source is
        // preselected in the selector.
        List prevMerges = this.mergeStateStore.getSettings2().findRecords(this.sourceRevision);
        if (prevMerges.size() > 0) {
            RevisionedItem previousSource = ((MergeRecord) prevMerges.get(0)).getItem();
            this.sourceSelector.setContent(previousSource);
        }

        // knownUrls keeps the source list free of duplicates. Suggested URLs go in first. Earlier
        // merge sources are added only when Set.add reports them as new. Last come the mergeinfo
        // URLs not already listed.
        Set knownUrls = new HashSet();
        List entries = new ArrayList<>();

        // Suggested sources come first, each with no revision attached.
        for (Object sourceUrl : this.selectedRevisions) {
            entries.add(RevisionedItem.ofNullable((SvnUrl) sourceUrl, null));
            knownUrls.add(sourceUrl);
        }

        if (prevMerges.size() > 0) {
            // A null entry separates groups and is added whenever earlier merges exist. Example:
            // suggestions A and B with earlier merges B and C give the entries A, B, null, C.
            entries.add(null);

            for (Object prevMerge : prevMerges) {
                MergeRecord merge = (MergeRecord) prevMerge;
                RevisionedItem item = merge.getItem();
                if (knownUrls.add(item.getUrl())) {
                    entries.add(item);
                }
            }
        }

        // URLs parsed from svn:mergeinfo, minus every URL already listed. If nothing remains,
        // neither a separator nor any entries are added.
        List urls = findMergeRevisions(this.workingCopyInfo.getLocation(), this.clientProvider);
        urls.removeAll(knownUrls);
        if (urls.size() > 0) {
            entries.add(null);

            for (Object url : urls) {
                entries.add(RevisionedItem.ofNullable((SvnUrl) url, null));
            }
        }

        this.sourceSelector.setItems(entries);
        // Loads the revision table for the working copy's location; the browser created in
        // createSourceTab shares this model.
        this.revisionTableModel.load(this.workingCopyInfo.getLocation());
        // When the tracker reports that a recheck is needed for this context, the reverse flag and
        // the range choice go back to their defaults and the range input is refreshed.
        if (this.validator.needsRecheck(this.parentContext)) {
            this.reverseMergeCheck.setSelected(false);
            this.allRevisionsField.select();
            this.revisionRangeInput.refresh();
        }

        // The advanced options are reset each time the contents are built, after the source list
        // is filled.
        this.advancedOptions.reset();
        return tabs.getControl();
    }

    @Override
    protected void onOk() {
        // If the form does not pass canApply, the dialog stays open and none of the captured
        // fields change.
        if (!this.canApply()) {
            return;
        }

        this.selectedSource = this.sourceSelector.requireContent();
        // A new list on every confirm. It stays empty when All revisions is selected, and
        // createMergeOperation passes that empty list on as the ranges.
        this.selectedRanges = new ArrayList<>();
        if (this.revisionRangeField.isSelected()) {
            this.selectedRanges.addAll(this.revisionRangeInput.getRanges());
        }

        this.isReverse = this.reverseMergeCheck.isSelected();
        this.diffDepth = this.advancedOptions.getRevisionOptions();
        this.diffOptions = this.advancedOptions.getDiffOptions();
        this.recordOnly = this.advancedOptions.isRecordOnly();
        this.force = this.advancedOptions.isForceSelected();
        this.allowMixedRevisions = this.advancedOptions.isMixedRevisionAllowed();
        this.ignoreAncestry = this.advancedOptions.isIgnoreAncestry();
        // The sub-panel is refreshed only after its depth, diff options and ignore-ancestry have
        // been read.
        this.advancedOptions.applyOptions();
        // createContents finds this record the next time the dialog opens for the same target and
        // preselects its source.
        this.mergeStateStore.getSettings2().add(MergeRecord.create(this.sourceRevision, this.selectedSource));
        super.onOk();
    }

    @Override
    protected void onButtonPressed(int buttonId) {
        // Unregisters from the merge callbacks before the base class handles the press, whatever
        // the button.
        this.listeners.unregister(this);
        super.onButtonPressed(buttonId);
    }

    /**
     * Builds the command entirely from the fields set in onOk. The merge target comes from the
     * item passed in, not from the dialog's mergeSource.
     */
    public RangeMergeCommand createMergeOperation(SelectionItem item, DialogDisplayer dialogs) {
        return RangeMergeCommand.create(item.getTarget(), this.parentContext.getRoot(),
                this.selectedSource, this.selectedRanges, this.diffDepth, this.ignoreAncestry,
                this.diffOptions, this.recordOnly, this.force, this.isReverse, this.allowMixedRevisions,
                this.dialogFactory, new ContextSource(this.parentContext), this.conflictResolver,
                this.mergeMonitor, dialogs, this.listeners);
    }

    /**
     * Builds the Basic tab. createRangeSection creates revisionRangeField, rangeText and
     * previewButton, so the link calls below must come after it.
     */
    private void createSourceTab(Composite parent) {
        Composite composite = SwtUtil.createContainer(parent);
        ChoiceModel choiceModel = new ChoiceModel();
        this.sourceSelector = this.mergeOperationFactory.create(MergeLabels.getMergeFromLabel(),
                MergeLabels.getLocationLabel(), true, true);
        // The selector gets a fresh ChoiceModel plus choiceModel; the range section's choice row
        // uses the same choiceModel.
        Control sourceControl = this.sourceSelector.createControl(new ChoiceModel(), choiceModel, composite, null);
        RadioButtonGroup radioGroup = new RadioButtonGroup();
        this.allRevisionsField = new RadioButton(MergeLabels.getAllRevisionsLabel(), radioGroup, composite);
        // The browser reads the current source through an adapter over the selector. cancel is
        // called on it before the table model is given a reference to it.
        RevisionBrowser browser = RevisionBrowser.createDialog(new SourceItemAdapter(this.sourceSelector, this.parentContext),
                this.workspace, this.getDialogs(), this.revisionTableModel);
        browser.cancel();
        this.revisionTableModel.setBrowser(browser);
        GridBuilder rangeGrid = this.createRangeSection(radioGroup, browser, choiceModel, new Composite(composite, 0));
        this.reverseMergeCheck = new CheckBox(MergeLabels.getReverseMergeName(), composite);
        // Links the range radio button with the range text field and the preview button.
        BindingUtils.link(this.revisionRangeField, BindingUtils.wrap(this.rangeText), BindingUtils.wrap(this.previewButton));
        // Keeps the browser's revision, the source selector and the range text linked in both
        // directions through RevisionSelectionHandler.
        BidirectionalLinker.link(new RevisionSelectionHandler(browser, this.sourceSelector, this.rangeText),
                new ForwardingItem(this.sourceSelector), true);
        GridBuilder grid = GridBuilder.create(composite);
        grid.addTopSpacer();
        grid.addHeaderRow();
        grid.addGroupSpacing();
        grid.addRowSeparator();
        grid.addIndent();
        grid.addRowSeparator();
        grid.addSpacer();
        grid.addRowSeparator();
        grid.addIndent();
        grid.addRowSeparator();
        grid.add(sourceControl, 0, 0, 1, 3);
        grid.add(this.allRevisionsField, 2, 0, 1, 3);
        grid.add(rangeGrid, 4, 0, 1, 3);
        grid.add(this.reverseMergeCheck, 6, 0, 1, 3);
    }

    /**
     * Lays out the range radio button, the text field, the preview button and a syntax hint, and
     * returns the grid so the Basic tab can place it as one cell.
     */
    private GridBuilder createRangeSection(RadioButtonGroup radioGroup, RevisionBrowser browser, ChoiceModel choiceModel,
                                           Composite parent) {
        this.revisionRangeField = new RadioButton(MergeLabels.getRevisionRangeLabel(), radioGroup, parent);
        this.rangeText = TextField.create((String) null, parent);
        this.rangeText.setWidthChars(30);
        AccessibilityHelper.setName(this.rangeText, "revision-range");
        // The range input parses this text into the ranges that onOk reads. The preview button
        // works from the same input together with the browser.
        this.revisionRangeInput = new RevisionRangeInput(this.rangeText, true);
        this.previewButton = (new RangePreviewButton(this.revisionRangeInput, browser)).createControl(parent);
        GridBuilder grid = new GridBuilder(parent);
        grid.addTopSpacer();
        grid.addHeaderRow();
        grid.addGroupSpacing();
        grid.addHeaderRow();
        grid.addChoiceRow(0, choiceModel);
        grid.addRowSeparator();
        grid.addSpacer();
        grid.addRowSeparator();
        grid.add(this.revisionRangeField.getControl(), 0, 0, 1, 1, false, true, false, true);
        grid.add(this.rangeText.getControl(), 0, 2, 1, 1, false, true, false, true);
        grid.add(this.previewButton, 0, 4);
        // The hint states the accepted syntax: revisions and ranges separated by commas, HEAD as a
        // range end, and a leading ! to exclude a revision or range.
        grid.add(HintLabel.create("Example: 2,10-15,18-HEAD,!20-22 (! before a revision or range will exclude it)",
                Environment.getTheme().getHintFont(), parent), 2, 2, 1, 3);
        return grid;
    }

    /**
     * Registers both radio buttons with this dialog as their validating panel, then the selector's
     * fields and the range input, all on the source bar's binder.
     */
    private void bindWidgets(FieldBinder binder) {
        binder.bind(this.allRevisionsField, this);
        binder.bind(this.revisionRangeField, this);
        this.sourceSelector.visitTree(binder, null);
        this.revisionRangeInput.bind(binder);
    }

    /**
     * Returns the merge-source URLs read from the working copy's svn:mergeinfo property, sorted
     * with UrlComparator. A missing URL, property or text, or a SubversionException, gives an
     * empty list instead.
     */
    private static List findMergeRevisions(@NotNull RepositoryLocation location, @NotNull ItemRevision itemRevision) {
        if (location == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        } else if (itemRevision == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        } else {
            // The client is obtained before the try block and disposed in finally, so every
            // return, including the error path, releases it.
            ClientContext client = itemRevision.getClient();

            try {
                SvnUrl mergedUrl = ConflictInfoReader.getOptionalUrl(location, client);
                if (mergedUrl == null) {
                    return Collections.emptyList();
                } else {
                    PropertyValue value = PropertyReader.read(location, "svn:mergeinfo",
                            Revision.WORKING, client);
                    if (value == null) {
                        return Collections.emptyList();
                    } else {
                        String rawText = value.getTextValue();
                        if (rawText == null) {
                            return Collections.emptyList();
                        } else {
                            // Line endings are unified so that CRLF and lone CR text split into
                            // lines the same way; for example a\r\nb\rc becomes a\nb\nc.
                            String content = rawText.replace("\r\n", "\n").replace("\r", "\n");
                            List result = MergeInfoParser.parseSorted(mergedUrl, content);
                            // Sorts the parsed list in place with UrlComparator, so the list
                            // returned by the parser must be modifiable.
                            result.sort(new UrlComparator());
                            return result;
                        }
                    }
                }
            } catch (SubversionException e) {
                return Collections.emptyList();
            } finally {
                client.dispose();
            }
        }
    }
}
