package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Lets the user pick trunk, the branches or the tags of the layout a source panel's URL belongs to; committing the choice puts its URL into the panel. */
final class TagBrowser implements SelectionProvider {
    /**
     * The kinds ViewState holds: no place, a tag (read-only), or trunk or a branch (editable).
     */
    static final int STATE_NONE = 0;
    static final int STATE_READ_ONLY = 1;
    static final int STATE_EDITABLE = 2;

    /** The kind of place chosen, shown once committed. */
    final ViewState viewState = new ViewState();
    /** The path of the place chosen, put into the panel once committed. */
    final Location context = new Location();

    private final AbstractItem panel;
    private final TagBranchLayouts layouts;
    private final boolean allowBranches;
    private final String label;
    /**
     * Kept in list order, so a row index of the list is also an index here; getSelection relies on
     * this.
     */
    private final List places = new ArrayList();
    @Nullable
    private SvnUrl projectRoot;
    private org.eclipse.swt.widgets.List list;
    private Label stateLabel;

    TagBrowser(@NotNull AbstractItem panel, @NotNull TagBranchLayouts layouts, boolean allowBranches, @NotNull String label) {
        this.panel = panel;
        this.layouts = layouts;
        this.allowBranches = allowBranches;
        this.label = label;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));
        Label title = new Label(composite, SWT.NONE);
        title.setText(label);
        title.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        list = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Control reloadControl = new ToolbarButton(this, null, Localizer.localize("Reload")).createControl(composite);
        reloadControl.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false));
        stateLabel = new Label(composite, SWT.NONE);
        stateLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        // Picking a place takes it in as an accepted choice (option 0); a double click also puts
        // it into the panel.
        list.addListener(SWT.Selection, event -> new SelectionUpdateTask(this, this).handleOption(0));
        list.addListener(SWT.DefaultSelection, event -> {
            TagSelection selection = getSelection();
            // A double click does nothing until reload has found a project root.
            if (selection != null && projectRoot != null) {
                // The selected place's path is appended to the project root and paired with the
                // panel's revision.
                new TagSelectAction(this, RevisionedItem.ofNullable(projectRoot.appendPath(selection.getItem().getPath()), selection.getRevision())).execute();
            }
        });
        reload();
        return composite;
    }

    @Override
    @Nullable
    public TagSelection getSelection() {
        // There is no selection before createControl, after disposal, or while no row is chosen
        // (index -1).
        if (list == null || list.isDisposed() || list.getSelectionIndex() < 0) {
            return null;
        }
        // Relies on the places and the list rows matching; reload refills both together.
        return new TagSelection((TagSelection.Place) places.get(list.getSelectionIndex()), panel.getRevision());
    }

    /** Sets the peg revision of the panel; null clears it. */
    public void setPegRevision(@Nullable SvnRevision revision) {
        panel.setStatus(revision);
    }

    /** Puts the item into the panel, and takes its place as the chosen one when it lies in the layout. */
    public void setContent(@Nullable RevisionedItem item) {
        panel.setContent(item);
        SvnUrl url = item != null ? item.getUrl() : null;
        // Only a URL under the project root changes the chosen place. Any other item still goes
        // into the panel but leaves the choice as it was.
        RepoPath path = url != null && projectRoot != null ? url.getPathRelativeTo(projectRoot) : null;
        if (path != null) {
            context.setPath(path);
            // A URL in the layout's tags is read-only; any other place under the root counts as
            // editable.
            viewState.setState(isTag(url) ? STATE_READ_ONLY : STATE_EDITABLE);
        }
    }

    /** Reads the places of the layout that the panel's URL belongs to again. */
    public void reload() {
        places.clear();
        // Cleared first, so a failed lookup leaves no root behind from an earlier layout.
        projectRoot = null;
        SvnUrl url = currentUrl();
        Layout layout = url != null ? layouts.findLayout(url, true) : null;
        // A layout without a URL gives no places, just as when no layout is found.
        if (layout != null && layout.getUrl() != null) {
            LayoutMapping mapping = layout.getMapping();
            projectRoot = mapping.getProjectRoot();
            addPlace(Localizer.localize("Trunk"), mapping.getTrunkUrl(), false);
            if (allowBranches) {
                // Branches are listed only when allowed, and tags always come last.
                addPlace(Localizer.localize("Branches"), mapping.getBranchesUrl(), false);
            }
            addPlace(Localizer.localize("Tags"), mapping.getTagsUrl(), true);
        }
        // Before createControl there is no list yet, so only the places are read.
        if (list != null && !list.isDisposed()) {
            list.removeAll();
            for (Iterator it = places.iterator(); it.hasNext(); ) {
                list.add(it.next().toString());
            }
        }
        if (places.isEmpty()) {
            // With no places, the shown kind is reset and committed at once instead of waiting for
            // a choice.
            viewState.setState(STATE_NONE);
            viewState.commit();
        }
    }

    private void addPlace(@NotNull String name, @Nullable SvnUrl url, boolean readOnly) {
        // A place whose URL is null or outside the project root is left out of the list.
        RepoPath path = url != null && projectRoot != null ? url.getPathRelativeTo(projectRoot) : null;
        if (path != null) {
            places.add(new TagSelection.Place(name, path, readOnly));
        }
    }

    private boolean isTag(@NotNull SvnUrl url) {
        Layout layout = layouts.findLayout(url, true);
        return layout != null && layout.getUrl() != null && layout.getMapping().isInTags(url);
    }

    /** The URL the panel holds now, or null while it holds none that is valid. */
    @Nullable
    private SvnUrl currentUrl() {
        try {
            // Invalid panel content counts as no URL, so reload then finds no layout.
            return panel.loadContent().getUrl();
        } catch (ConfigException e) {
            return null;
        }
    }

    /** The kind of the chosen place: none, read-only (a tag) or editable; the committed kind is shown. */
    final class ViewState {
        private int state = STATE_NONE;

        public void setState(int state) {
            this.state = state;
        }

        public void commit() {
            // commit may run before createControl or after disposal; nothing is shown then.
            if (stateLabel == null || stateLabel.isDisposed()) {
                return;
            }
            // STATE_NONE, or any value other than the two named, shows an empty label.
            stateLabel.setText(state == STATE_READ_ONLY ? Localizer.localize("A tag, read-only")
                    : state == STATE_EDITABLE ? Localizer.localize("Trunk or a branch") : "");
        }
    }

    /** The path of the chosen place below the project root; committing puts its URL into the panel, at the panel's revision. */
    final class Location {
        @Nullable
        private RepoPath path;
        @Nullable
        private RepoPath committed;

        public void setPath(@Nullable RepoPath path) {
            this.path = path;
        }

        public boolean hasChanges() {
            // True while the chosen path differs from the last committed one, including a change
            // to or from null.
            return !Objects.equals(path, committed);
        }

        public void commit() {
            committed = path;
            // A null path or a missing project root still records the commit but leaves the
            // panel's content alone. The kind is shown either way.
            if (path != null && projectRoot != null) {
                panel.setContent(RevisionedItem.ofNullable(projectRoot.appendPath(path), panel.getRevision()));
            }
            viewState.commit();
        }
    }
}
