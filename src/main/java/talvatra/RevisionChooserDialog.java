/*
 * Dialog that lists a repository item's revision log in a checkable table and lets the user pick
 * one revision or, in multi-select mode, several. createDialogArea builds the table, the peg
 * revision field, the refresh button and the optional options menu, then starts the log loader.
 * Rows reach the table through setSelectedRevisions, and enterBusyState and exitBusyState lock and
 * unlock the controls during loads. Selection changes run updateButtonStates, and captureSelection
 * stores the chosen revision, the peg revision and the range text that the getters later return.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RevisionChooserDialog extends MultiEditorDialog implements UrlFormatter, LogMessageHandler, ChooserCallback {

    private final RevisionCache cache;
    private final ImageUpdater imageUpdater;

    private final RevisionSelectionListener treeProvider;
    private final List menuActions;
    /**
     * When true, the options menu shows a separator and the stop-on-copy toggle after menuActions.
     */
    private final boolean stopOnCopyEnabled;
    private final RepositoryContext3 options;
    /**
     * Decides whether select needs exactly one checked row or at least one, whether
     * captureSelection records currentRevision, and whether range text is built.
     */
    private final boolean multiSelect;

    private final RevisionedItem pegSource;
    private final SvnUrl path;
    private final LayoutMapping revisionSource;
    private final LogMessageHandler delegateSelector;
    private final UrlFormatter revisionFormatter;

    /**
     * Cleared the first time rows arrive in an empty table, so focusFirst runs at most once per
     * dialog.
     */
    private boolean firstLoad = true;
    private LabeledField pegRevisionField;
    /**
     * Package-private because the copy actions read the selected row from it.
     */
    CheckList revisionTable;
    /**
     * Package-private because ChooserImageUpdater writes images into it.
     */
    Label imageLabel;

    private LogLoader logLoader;

    private StopOnCopyAction stopOnCopyAction;

    private TableFilter tableFilter;
    private Action refreshAction;

    /**
     * Set only by captureSelection in single-select mode; getRevisionNumber and getRevisionPath
     * need it non-null.
     */
    private RevisionNode2 currentRevision;
    /**
     * Snapshot of the latest full row list, which buildRevisionRangeText uses to see which
     * revisions lie between selected ones.
     */
    private List lastRevisions;

    /**
     * Created in createDialogArea and read by CopyActionsContributor and updateButtonStates.
     */
    Action copyMessageAction;
    Action copyRevisionAction;

    private SvnRevision selectedPegRevision;
    /**
     * Range text from the last captureSelection; it stays null in single-select mode or with
     * nothing selected.
     */
    private String selectionSummary;

    public RevisionChooserDialog(RevisionedItem pegSource,
                                 SvnUrl path,
                                 LayoutMapping revisionSource,
                                 UrlFormatter revisionFormatter,
                                 LogMessageHandler delegateSelector,
                                 List menuActions,
                                 boolean stopOnCopyEnabled,
                                 RevisionCache cache,
                                 RepositoryContext3 options,
                                 RevisionSelectionListener treeProvider,
                                 boolean multiSelect,
                                 SettingsHolder dialogSettings,
                                 @NotNull DialogDisplayer uiContext) {
        super(2160, "Select a revision", "To find a revision by its commit message, start typing.", uiContext);

        this.menuActions = menuActions;
        this.stopOnCopyEnabled = stopOnCopyEnabled;
        this.options = options;
        this.multiSelect = multiSelect;
        this.cache = cache;
        this.treeProvider = treeProvider;

        this.pegSource = pegSource;
        this.path = path;
        this.revisionSource = revisionSource;
        this.delegateSelector = delegateSelector;
        this.revisionFormatter = revisionFormatter;

        // The updater reaches imageLabel through this dialog only when an image update happens, so
        // the label does not have to exist yet.
        this.imageUpdater = new ChooserImageUpdater(this, getShell());

        // The subtitle names the peg source's URL in the formatter's form.
        getHeader().setSubtitle(RevisionStrings.titleFor(revisionFormatter.formatUrl(pegSource.getUrl())));
        getSelectAction().setText(RevisionStrings.getSelectLabel());

        // Restores saved window bounds stored under the "revisionChooser" key.
        restoreBounds("revisionChooser", 0, dialogSettings);
    }

    @Override
    @NotNull
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = SwtUtil.createPanel(parent);

        pegRevisionField = LabeledField.create("Browse Revisions at", "Peg Revision", area);
        revisionTable = new CheckList(true, area);
        revisionTable.addColumn(new RevisionLabelRenderer(treeProvider));
        revisionTable.addColumn(new PathComparator5(this));
        // Dates use the default locale's SHORT date and SHORT time styles.
        revisionTable.addColumn(new DateColumnProvider(new DateFormatSettings(java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.SHORT, java.text.DateFormat.SHORT))));
        revisionTable.addColumn(new AuthorColumnFormatter());
        revisionTable.addColumn(new RepositoryColumnProvider(this));
        RevisionLoaderCallback loaderCallback = new RevisionLoaderCallback(this, cache, treeProvider);
        // The loader gets this dialog as its callback and a RevisionLoaderCallback that shares the
        // revision cache; it must exist before StopOnCopyAction and the first load below.
        logLoader = new LogLoader(options.getConfig(), options.getClock(), options.getSettings(), getDialogContext(), treeProvider, this, loaderCallback, new ChooserProgress(this));
        revisionTable.setHeaderVisible(false);
        revisionTable.setRowLimits(10, 500);
        revisionTable.setColumns(new ColumnSpec[] { new ColumnSpec(RevisionLabelRenderer.label, false) });
        // The same filter object is removed again in cleanUpOnClose.
        tableFilter = options.getProviderState();
        revisionTable.setFilter(tableFilter);
        revisionTable.addSorter(new RowFilter());
        // Lets typing search rows by commit message, as the header hint says.
        revisionTable.addSearch(new MessageSearchProvider(this, false));
        revisionTable.addSelectionAction(getSelectAction());

        refreshAction = new RefreshAction(this, "Refresh");
        imageLabel = SwtUtil.createLabel(MenuIds.getRefreshIcon(), area);
        LabelStyler.markHeader(imageLabel);

        // Both copy actions must exist before CopyActionsContributor and updateButtonStates read
        // these fields.
        copyMessageAction = new CopyMessageAction(this, "Copy Message", parent);
        copyRevisionAction = new CopyRevisionAction(this, "Copy Revision", parent);
        revisionTable.addSelectionListener(new CopyActionsContributor(this));

        Button refreshButton = ButtonFactory.createButton(refreshAction, area);

        Control table = revisionTable.getControl();

        // Built before createOptionsMenu, which adds it to the menu when stopOnCopyEnabled is set.
        stopOnCopyAction = new StopOnCopyAction(logLoader);
        Menu optionsMenu = createOptionsMenu(getShell());

        revisionTable.addRowSelectionListener(new RowSelectionListener(this));
        pegRevisionField.setValue(getTitle());
        // Nothing is checked yet, so select and both copy actions start disabled.
        updateButtonStates();
        pegRevisionField.setValue(pegSource.getRevision());
        // The first load uses the original peg source and passes null in place of cached
        // revisions.
        logLoader.load(pegSource, path, revisionSource, null);
        pegRevisionField.setValue(this.optionsModel);
        this.optionsModel.register(refreshButton);

        // Without an options menu the same grid is built without the Options group, so the table's
        // last span argument is 7 instead of 9.
        if (optionsMenu == null) {
            GridBuilder grid = GridBuilder.create(area);
            grid.noMargin();
            grid.fillWidth();
            grid.spacing();
            grid.growRow();
            grid.noMargin();
            grid.fillWidth();
            grid.noMargin();
            grid.columnsExpand();
            grid.grabVertical();
            grid.alignTop();
            grid.place(pegRevisionField, 0, 0);
            grid.place(imageLabel, 0, 4);
            grid.place(refreshButton, 0, 6);
            grid.placeSpan(table, 2, 0, 1, 7);
            return area;
        }

        MenuGroup optionsGroup = new MenuGroup("Options");
        optionsGroup.setMenu(optionsMenu);
        GridBuilder grid = GridBuilder.create(area);
        grid.noMargin();
        grid.fillWidth();
        grid.spacing();
        grid.growRow();
        grid.noMargin();
        grid.fillWidth();
        grid.noMargin();
        grid.growRow();
        grid.noMargin();
        grid.columnsExpand();
        grid.grabVertical();
        grid.alignTop();
        grid.place(pegRevisionField, 0, 0);
        grid.place(imageLabel, 0, 4);
        grid.place(refreshButton, 0, 6);
        grid.place(optionsGroup.createControl(area), 0, 8);
        grid.placeSpan(table, 2, 0, 1, 9);
        return area;
    }

    @Override
    public void handle(SvnUrl url, String text, boolean flag, @NotNull LogTextConsumer consumer) {
        // Must run on the UI thread. Without a delegate the text goes straight to the consumer;
        // with one, the call is forwarded with the flag forced to false.
        Environment.checkThread();

        if (delegateSelector == null) {
            consumer.accept(text);
            return;
        }

        delegateSelector.handle(url, text, false, consumer);
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        return revisionFormatter.formatUrl(url);
    }

    @Override
    public void exitBusyState() {
        if (isDisposed()) {
            return;
        }

        imageUpdater.setEnabled(false);
        refreshAction.setEnabled(true);

        pegRevisionField.setEnabled(true);
    }

    @Override
    public void setStopOnCopyEnabled(boolean enabled) {
        stopOnCopyAction.setChecked(enabled);
    }

    @Override
    public void enterBusyState() {
        if (isDisposed()) {
            return;
        }

        pegRevisionField.setEnabled(false);
        refreshAction.setEnabled(false);
        imageUpdater.setEnabled(true);
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        refreshAction.setEnabled(enabled);
    }

    @Override
    protected void loadData() {
        List list = cache.getRevisions(pegSource);
        boolean complete = cache.isComplete();

        try {
            logLoader.load(RevisionedItem.of(pegSource.getUrl(), pegRevisionField.getValue("")), path, revisionSource, list);
            if (list != null && complete) {
                logLoader.refresh();
            } else {
                logLoader.fetch(false);
            }
        } catch (ValidationException e) {
            throw new FrameException();
        }
    }

    @Override
    protected void captureSelection() {
        currentRevision = findCurrentRevision();
        List list = revisionTable.getSelectedItems();
        Long pegRevision = pegRevisionField.getValue();
        selectedPegRevision = pegRevision != null ? SvnRevision.of(pegRevision) : null;
        selectionSummary = buildRevisionRangeText(list);
        super.captureSelection();
    }

    @Override
    protected void cleanUpOnClose(int i) {
        logLoader.cancel();
        revisionTable.removeFilter(tableFilter);
        super.cleanUpOnClose(i);
    }

    /**
     * Requires captureSelection to have run in single-select mode with a selected row.
     */
    public long getRevisionNumber() {
        return currentRevision.getRevision().getRevision();
    }

    @NotNull
    public String getRevisionPath() {
        SvnUrl url = currentRevision.getRevision().getUrl();
        String s = url != null ? url.toEncodedString() : null;
        if (s == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return s;
    }

    @NotNull
    public String getRevisionRangeText() {
        String selectionSummary = this.selectionSummary;
        if (selectionSummary == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return selectionSummary;
    }

    @Nullable
    public SvnRevision getSelectedPegRevision() {
        return selectedPegRevision;
    }

    public void reselectCurrent() {
        revisionTable.select(revisionTable.getSelectionIndex(), true, false);
    }

    /**
     * Sets the stop-on-copy action's log loader reference to null.
     */
    public void disableStopOnCopy() {
        stopOnCopyAction.detach();
    }

    /**
     * Replaces the table rows on the UI thread and keeps checked any rows whose revision numbers
     * still appear. The keys are collected before setRows replaces the rows, and list is copied
     * into lastRevisions so range text uses this snapshot.
     */
    void setSelectedRevisions(@NotNull List list) {
        Environment.checkThread();
        int wasEmpty = revisionTable.getRowCount() == 0 ? 1 : 0;
        Set selectedKeys = getSelectedRevisionKeys();
        revisionTable.setRows(list);
        lastRevisions = new ArrayList(list);
        restoreSelection(list, selectedKeys);
        // Focus the first row only when the first rows arrive in an empty table.
        if (firstLoad && list.size() > 0 && wasEmpty != 0) {
            firstLoad = false;
            revisionTable.focusFirst();
        }
    }

    // Collapses runs of consecutive selected revisions into ranges.
    @Nullable
    private String buildRevisionRangeText(List list) {
        // Returns null in single-select mode or when nothing is selected.
        if (!multiSelect) {
            return null;
        }
        if (list.isEmpty()) {
            return null;
        }
        Set selectedNumbers = new HashSet(list.size());

        for (RevisionNode2 node : (List<RevisionNode2>) list) {
            selectedNumbers.add(new Long(node.getRevision().getRevision()));
        }

        // Adjacency is among loaded revisions, not numbers: loaded 3, 5, 8, 9 with 3, 5, 9
        // selected gives 3 to 5 as one range, because 4 is not loaded, and 9 as another, because 8
        // is not selected.
        List allNumbers = new ArrayList(lastRevisions.size());

        for (RevisionNode2 node : (List<RevisionNode2>) lastRevisions) {
            allNumbers.add(new Long(node.getRevision().getRevision()));
        }

        Collections.sort(allNumbers);
        ArrayList ranges = new ArrayList();
        Long rangeStart = null;
        Long rangeEnd = null;

        // Each selected number moves rangeEnd and sets rangeStart once per run; an unselected
        // number closes the open run.
        for (Long number : (List<Long>) allNumbers) {
            if (selectedNumbers.contains(number)) {
                rangeEnd = number;
                if (rangeStart == null) {
                    rangeStart = number;
                }
                continue;
            }
            addRange(rangeStart, rangeEnd, ranges);
            rangeStart = null;
            rangeEnd = null;
        }

        // Closes a run that reaches the highest loaded revision.
        addRange(rangeStart, rangeEnd, ranges);
        return RevisionRange.toText(ranges);
    }

    /**
     * Uses revision numbers rather than row objects so the keys can be matched against a new row
     * list.
     */
    private Set getSelectedRevisionKeys() {
        List list = revisionTable.getSelectedItems();
        Set set = new HashSet(list.size());

        for (RevisionNode2 node : (List<RevisionNode2>) list) {
            set.add(new Long(node.getRevision().getRevision()));
        }
        return set;
    }

    /**
     * Does nothing for an empty key set; otherwise it stops scanning as soon as it has found as
     * many matching nodes as there are keys.
     */
    private void restoreSelection(List list, Set set) {
        if (set.isEmpty()) {
            return;
        }
        Set matchingNodes = new HashSet(set.size());

        for (RevisionNode2 node : (List<RevisionNode2>) list) {
            if (!set.contains(new Long(node.getRevision().getRevision()))) {
                continue;
            }

            matchingNodes.add(node);
            if (matchingNodes.size() == set.size()) {
                break;
            }
        }

        revisionTable.selectRows(matchingNodes);
    }

    @Nullable
    private Menu createOptionsMenu(Shell shell) {
        SubmenuBuilder builder = new SubmenuBuilder(false, shell);

        for (Action action : (List<Action>) menuActions) {
            builder.add(action);
        }

        if (stopOnCopyEnabled) {
            builder.addSeparator();
            builder.add(stopOnCopyAction);
        }
        return builder.build();
    }

    void reloadLog(boolean flag) {
        // Moves the loader's peg to pegSource's URL at the field's revision and fetches, passing
        // flag on; an invalid field becomes FrameException carrying the field's error message.
        Long pegRevision;
        try {
            pegRevision = pegRevisionField.getValue("");
        } catch (ValidationException e) {
            throw new FrameException(String.valueOf(pegRevisionField.getErrorMessage()));
        }

        RevisionedItem peg = RevisionedItem.of(pegSource.getUrl(), pegRevision);
        logLoader.setPeg(peg);
        logLoader.fetch(flag);
    }

    @Nullable
    private RevisionNode2 findCurrentRevision() {
        if (multiSelect) {
            return null;
        }
        return (RevisionNode2) revisionTable.getSelectedRow();
    }

    final void updateButtonStates() {
        // Counts checked rows: multi-select enables select for one or more and single-select for
        // exactly one, while the copy actions need exactly one. Three checked in multi-select
        // enables select and disables both copies.
        int selectedCount = revisionTable.getCheckedCount();
        getSelectAction().setEnabled(multiSelect ? selectedCount > 0 : selectedCount == 1);

        copyMessageAction.setEnabled(selectedCount == 1);
        copyRevisionAction.setEnabled(selectedCount == 1);
    }

    private void addRange(Long start, Long end, List ranges) {
        // A null start must come with a null end, and a non-null start needs a non-null end; only
        // a closed run adds a range.
        if (start == null) {
            Preconditions.checkArgument(end == null);
            return;
        }
        Preconditions.checkNotNull(end);
        ranges.add(new RevisionRange(start, end));
    }
}
