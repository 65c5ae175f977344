/*
 * A tree view that shows the diff of one changed file from a change list and lets the user step
 * through the changes. The list set by setChangeList supplies the entries, and its selection
 * events and the busy overlay drive updateSelection and select. The base class asks createContent
 * for a ChangeDiffContent per entry and buildTitle for its heading. The view registers with the
 * settings hub on construction and leaves it on dispose, and settings events refresh the tree. The
 * pane made by createPanel holds a status line whose loading text follows loadingChanged.
 */
package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChangesView extends TreeViewBase implements SettingsListener {
    /**
     * Statuses that count as a change. Stepping skips entries whose status is not in this set, and
     * so does getSelectedEntries without unchanged.
     */
    private static final Set visibleStatuses =
            Sets.of(Sets.ADDED, Sets.DELETED, Sets.MODIFIED, Sets.CONFLICT);

    private final WorkingCopyHolder context;
    private final SettingsSupplier settingsSupplier;
    private final SolverListenerHub listenerRegistry;
    private ChangeListModel changeList;
    @Nullable
    private StatusPanel statusPanel;
    @Nullable
    private BusyOverlay busyOverlay;

    public ChangesView(ViewModel model, ViewConfig config, WorkingCopyHolder context,
                       SettingsSupplier settingsSupplier, SolverListenerHub listenerRegistry) {
        super("Changes", model, config);
        this.context = context;
        this.settingsSupplier = settingsSupplier;
        this.listenerRegistry = listenerRegistry;

        // This registration is undone in dispose.
        listenerRegistry.register(this);
        attach(this);
    }

    /**
     * Returns the nearest entry past the selection in the given direction whose status is visible,
     * and selects it in the change list. The menu passes -1 for backward and 1 for forward.
     * Returns null when the list is empty, when the selection is not in the list, or when no such
     * entry remains.
     */
    @Override
    protected Entry findNextChange(int direction) {
        int size = changeList.size();
        if (size == 0) {
            return null;
        }

        List list;
        // A model of size one reads its single-entry list; a larger one reads its multiple-entry
        // list.
        if (size == 1) {
            list = changeList.getSingleEntries();
        } else {
            list = changeList.getMultipleEntries();
        }

        // With no selection, or a selection outside the chosen list, indexOf gives -1 and no step
        // is taken.
        int currentIndex = list.indexOf(getSelectedItem());
        if (currentIndex < 0) {
            return null;
        }

        int lastIndex = list.size() - 1;

        // Step in the given direction until an entry with a visible status is found.
        int index = currentIndex + direction;
        // Example: five entries, selection at 3, direction -1. Indexes 2, 1 and 0 are checked in
        // turn. If none has a visible status, index becomes -1, leaves the range, and null is
        // returned.
        while (MathUtil.inRange(0L, index, lastIndex)) {
            Entry entry = (Entry) list.get(index);
            
            if (visibleStatuses.contains(entry.getStatus())) {
                changeList.select(entry);
                return entry;
            }

            index += direction;
        }

        return null;
    }

    @Override
    public final void settingsChanged() {
        // Settings changes reach the view only through this refresh of the tree.
        getTreeView().refresh();
    }

    @NotNull protected DiffContent createContent(@NotNull Entry entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        ProjectSettingsStore ld;
        ld = settingsSupplier.supplyProjectSettings();
        // Without project settings the content gets a fresh default TextFileSettings, so an entry
        // can still be compared.
        TextFileSettings ils = ld != null ? ld.getTextFileSettings() : new TextFileSettings();
        // The holder's revision is read each time a content is made, so a new content follows a
        // changed revision.
        ChangeDiffContent diffContent = new ChangeDiffContent(entry.getLocation(), ils, context.getRevision());
        if (diffContent == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return diffContent;
    }

    protected String buildTitle(Entry entry) {
        StringBuilder builder = new StringBuilder();
        builder.append("Changes for ");
        builder.append(entry.getName());

        // The cast expects the base class's current content to come from createContent. With no
        // content yet, nothing is appended. Example: "Changes for a.txt (EOL: A vs. B)".
        ChangeDiffContent diffContent = (ChangeDiffContent) getCurrentContent();
        if (diffContent != null) {
            diffContent.appendEolInfo(builder);
        }

        return builder.toString();
    }

    protected boolean isSameFile(@NotNull Entry entry1, @NotNull Entry entry2) {
        if (entry1 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (entry2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        // Two entries count as the same file when the files of their locations are equal, whatever
        // their status.
        return entry1.getLocation().getFile().equals(entry2.getLocation().getFile());
    }

    @Override
    public void dispose() {
        // The base class is disposed first; then the view leaves the hub so that settingsChanged
        // no longer reaches its tree.
        super.dispose();

        listenerRegistry.unregister(this);
    }

    /** The view as a pane of the window, under the given id: its status line over the two sides. */
    @NotNull
    public ViewPanel createPanel(@NotNull String id, @NotNull ItemKindSource kinds) {
        return new ViewPanel(id, Localizer.translate("Changes"), kinds) {
            @Override
            @NotNull
            protected Control createToolbar(@NotNull Composite parent) {
                // The status panel exists only once the toolbar is built, which is why
                // loadingChanged checks it for null.
                statusPanel = new StatusPanel(ChangesView.this, ChangesView.this::hasSelection, new PanelState() {
                    @Override
                    public boolean isEnabled() {
                        // The status line is enabled when there is no overlay, or while the
                        // overlay is not empty.
                        return busyOverlay == null || !busyOverlay.isEmpty();
                    }

                    @Override
                    public String getText() {
                        return StatusTexts.defaultText();
                    }
                }, parent);
                return statusPanel.createControl(parent);
            }

            @Override
            @NotNull
            protected Control createContent(@NotNull Composite parent) {
                return ChangesView.this.createControl(parent);
            }

            @Override
            protected Set getSelectionKeys() {
                // This pane contributes no selection keys.
                return Collections.emptySet();
            }
        };
    }

    @Override
    protected void loadingChanged(boolean loading) {
        if (statusPanel != null) {
            // When loading is true, the localized loading text is shown with the busy flag. When
            // it is false, the text is cleared.
            statusPanel.update(loading ? Localizer.localize("Loading changes...") : null, loading);
        }
    }

    /** Previews the file selected in the file table of the given model, and steps through the table's rows. */
    public void setSelectionModel(@NotNull SelectionModel model) {
        setChangeList(new FileTableChanges(model.getFileTable()));
    }

    /** Shows nothing while the window is busy or has no project, and the selected file's changes again after. */
    public void setBusyOverlay(@NotNull BusyOverlay overlay) {
        this.busyOverlay = overlay;
        // Each call adds a listener to the given overlay; the field keeps only the last overlay
        // for the status line.
        overlay.addListener(new CompletionHandler() {
            @Override
            public void onChanged() {
                if (overlay.isEmpty()) {
                    // An empty overlay clears the selection. Otherwise updateSelection selects the
                    // change list's first entry again.
                    select(null, SelectionReason.USER);
                } else {
                    updateSelection();
                }
            }
        });
    }

    /** Registers the view's entries of the Changes menu: stepping through the changes, the compare options, copy and select all. */
    public void configureMenu(@NotNull MenuSource menu) {
        // Previous and next pass -1 and 1 to selectNextChange, which steps through findNextChange.
        menu.put(ChangesMenuContributors.PREVIOUS_CHANGE, new ViewAction("Previous Change", () -> selectNextChange(-1)));
        menu.put(ChangesMenuContributors.NEXT_CHANGE, new ViewAction("Next Change", () -> selectNextChange(1)));
        menu.put(Actions.IGNORE_CASE, new OptionAction(Actions.IGNORE_CASE, "Ignore Case"));
        menu.put(Actions.IGNORE_LINE_ENDINGS, new OptionAction(Actions.IGNORE_LINE_ENDINGS, "Ignore Line Endings"));
        menu.put(Actions.IGNORE_LEADING_WHITESPACE, new OptionAction(Actions.IGNORE_LEADING_WHITESPACE, "Ignore Leading Whitespace"));
        menu.put(Actions.IGNORE_TRAILING_WHITESPACE, new OptionAction(Actions.IGNORE_TRAILING_WHITESPACE, "Ignore Trailing Whitespace"));
        menu.put(Actions.IGNORE_INNER_WHITESPACE, new OptionAction(Actions.IGNORE_INNER_WHITESPACE, "Ignore Inner Whitespace"));
        menu.put(ChangesMenuContributors.COPY, new ViewAction("Copy", this::copy));
        menu.put(ChangesMenuContributors.SELECT_ALL, new ViewAction("Select All", this::selectAll));
    }

    public void addShowToggle(ShowToggle showToggle) {
        StateChangeHandler completionHandler = new ShowToggleAction(this, showToggle);

        showToggle.addChangeHandler(completionHandler);
        // Running the handler once applies the toggle's current state before any change arrives.
        completionHandler.complete();
    }

    public boolean hasSelection() {
        return getSelectedItem() != null;
    }

    /**
     * The selected entry as a list, when it is a file (files) or a directory (directories) and,
     * unless unchanged is set, when its status is a change; an empty list otherwise.
     */
    @NotNull
    public List getSelectedEntries(boolean files, boolean directories, boolean unchanged) {
        Object selected = getSelectedItem();
        // A null selection also fails this check and gives the empty list.
        if (!(selected instanceof Entry)) {
            return Collections.emptyList();
        }
        Entry entry = (Entry) selected;
        // Example: a selected changed file, with files true and directories false, gives a
        // one-element list. The same file with a status outside the set gives it only when
        // unchanged is true.
        boolean kindMatches = (files && entry.isFile()) || (directories && entry.isDirectory());
        return kindMatches && (unchanged || visibleStatuses.contains(entry.getStatus())) ? Collections.singletonList(entry) : Collections.emptyList();
    }

    /**
     * The change list (ChangeListModel) the selection lies in, as a list; a list without changes
     * counts only when empty is set.
     */
    @NotNull
    public List getSelectedChangeLists(boolean empty) {
        // An empty list comes back when there is no model or no selection, or when the model is
        // empty and empty is not set.
        if (changeList == null || !hasSelection() || (!empty && changeList.size() == 0)) {
            return Collections.emptyList();
        }
        return Collections.singletonList(changeList);
    }

    public void setChangeList(@NotNull ChangeListModel changeList) {
        if (changeList == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        this.changeList = changeList;
        // Through this listener, every row selection change of the model calls updateSelection.
        changeList.addListener(new ChangesSelectionListener(this));
    }

    public void showSettingsDialog(Messages messages) {
        // Each call makes a new non-modal dialog and registers it with DialogRegistry before
        // showDialog displays it.
        SettingsDialog dialog = new SettingsDialog();
        dialog.setTitle(LabelKey.SETTINGS_TITLE);
        dialog.setModal(false);
        DialogRegistry.register(dialog);
        showDialog(dialog, messages);
    }

    final void updateSelection() {
        // The target is the model's first entry, or null when the model is empty.
        Entry entry1 = changeList.size() > 0 ? (Entry) changeList.getFirst() : null;
        Entry entry2 = (Entry) getSelectedItem();
        // select runs when either side is null or the files differ, so a selection already on the
        // first entry's file is left alone. Example: first entry b.txt and a.txt selected gives
        // select(b.txt, UPDATE).
        if (entry1 == null || entry2 == null
                || !Objects.equals(entry1.getLocation().getFile(), entry2.getLocation().getFile())) {
            select(entry1, SelectionReason.UPDATE);
        }
    }

    /**
     * The base class passes Object. This override and the two below cast it to Entry, so an item
     * of any other type fails with ClassCastException.
     */
    @Override
    protected String buildTitle(Object item) {
        return buildTitle((Entry) item);
    }

    @Override
    protected boolean isSameFile(@NotNull Object first, @NotNull Object second) {
        if (first == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (second == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }

        return isSameFile((Entry) first, (Entry) second);
    }

    @Override
    @NotNull protected DiffContent createContent(@NotNull Object entry) {
        if (entry == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        DiffContent diffContent = createContent((Entry) entry);
        if (diffContent == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return diffContent;
    }

    /** A Changes menu entry on this view, offered while it shows a change. */
    private final class ViewAction extends Action {
        private final Runnable work;

        ViewAction(String name, Runnable work) {
            super(Localizer.localize(name));
            this.work = work;
        }

        @Override
        protected void perform() {
            work.run();
        }

        @Override
        protected boolean isEnabled() {
            // Each Changes entry is enabled only while the base action allows it and the view has
            // a selection.
            return super.isEnabled() && hasSelection();
        }
    }

    /** A check entry that switches one compare option of the view and compares the shown change again. */
    private final class OptionAction extends Action {
        private final ActionKey key;

        OptionAction(ActionKey key, String name) {
            super(Localizer.localize(name));
            this.key = key;
            // A check item whose initial mark mirrors the option's state in the view's options.
            setToggle(true);
            setSelected(getOptions().isSet(key));
        }

        @Override
        protected void perform() {
            // Flips the option and sets the mark from the stored value. Then it refreshes the
            // view, so the shown change is compared again with the new option.
            getOptions().set(key, !getOptions().isSet(key));
            setSelected(getOptions().isSet(key));
            ChangesView.this.refresh();
        }
    }
}
