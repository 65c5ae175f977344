package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The repository-view services of a project window: the repository of its open working copy, the projects by their files, client contexts and the settings of its browser trees and message fields. */
public final class ProjectViewServices implements RepositoryManager, RepositoryFactory, ContextFactory, ProjectCache, WorkingCopyContext,
        WorkingCopyContext.Configuration, Workspace, EditorFactory, TextStyleSettings, ViewOptions {

    @NotNull
    private final ProjectWindow window;
    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final DialogDisplayer displayer;
    /**
     * Most recent first, each URL once. Reads and writes go through the synchronized methods.
     */
    private final LinkedList locations = new LinkedList();
    private final ColumnSettings columns = new ColumnSettings();
    private final ChangeFilter filter = new ChangeFilter() {
    };
    @Nullable
    private String encoding;

    public ProjectViewServices(@NotNull ProjectWindow window, @NotNull ProjectFactory factory, @NotNull DialogDisplayer displayer) {
        this.window = window;
        this.factory = factory;
        this.displayer = displayer;
    }

    /** The repository root of the window's open working copy; a view of the repository needs a project to be open. */
    @Override
    @NotNull
    public SvnUrl getRoot() {
        SvnUrl root = findRoot();
        if (root == null) {
            throw new IllegalStateException("No working copy of a repository is open");
        }
        return root;
    }

    @Override
    @NotNull
    public SvnUrl getRootUrl() {
        return getRoot();
    }

    /** Shows URLs relative to the open repository's root, others (and all while none is open) in full. */
    @Override
    @NotNull
    public RepositoryFormatter getFormatter() {
        // The root is looked up on every call, so the formatter follows whichever project the
        // window has open at the time.
        return url -> {
            SvnUrl root = findRoot();
            return root != null ? new RelativeUrlFormatter(root, SvnUrl::toDecodedString).formatUrl(url) : url.toDecodedString();
        };
    }

    @Override
    @NotNull
    public RepositoryFactory getRepositorySettings() {
        return this;
    }

    @Override
    @Nullable
    public String getEncoding() {
        return encoding;
    }

    @Override
    public void setEncoding(@Nullable String encoding) {
        this.encoding = encoding;
    }

    @Override
    @NotNull
    public ChangeFilter getFilter() {
        return filter;
    }

    /** The URLs used in this window, most recent first, followed by the repository roots of its open working copies. */
    @Override
    @NotNull
    public synchronized List getLocations() {
        // A copy, so callers can change the result without touching the history. Repository roots
        // are added only if not already listed, by SvnUrl equality.
        List result = new ArrayList(locations);
        for (Iterator it = window.getWorkingCopies().iterator(); it.hasNext(); ) {
            SvnUrl root = ((WorkingCopyModel) it.next()).getRepositoryRoot();
            if (root != null && !result.contains(root)) {
                result.add(root);
            }
        }
        return result;
    }

    @Override
    public synchronized void addLocation(@NotNull SvnUrl url) {
        // Removing first moves a URL that is already listed to the front instead of listing it
        // twice. For example, [b, a] plus a gives [a, b].
        locations.remove(url);
        locations.addFirst(url);
    }

    @Override
    public ApplicationContext getContext() {
        return factory;
    }

    /** A new handle for the request, whose dialogs open on the given owner. */
    @Override
    public ContextHandle create(ContextRequest request, @Nullable DialogDisplayer displayer) {
        return new ContextHandle() {
        };
    }

    /** The views of this window are created with the window's own options. */
    @Override
    public ViewOptions getConfig() {
        return this;
    }

    /** The project of the project list one of whose working copy roots holds the file. */
    @Override
    @Nullable
    public Project getProject(@NotNull File file) {
        // Made absolute so a relative file is compared with absolute roots.
        File path = file.getAbsoluteFile();
        for (Iterator projects = factory.getProjectRegistry().getProjects().iterator(); projects.hasNext(); ) {
            Project project = (Project) projects.next();
            for (Iterator roots = project.getFileSet().iterator(); roots.hasNext(); ) {
                // Path.startsWith compares whole name elements, so /work/app2/x is not under
                // /work/app. When roots nest, the first project in registry order wins.
                if (path.toPath().startsWith(((File) roots.next()).getAbsoluteFile().toPath())) {
                    return project;
                }
            }
        }
        return null;
    }

    @Override
    @NotNull
    public Configuration getConfiguration() {
        return this;
    }

    @Override
    @NotNull
    public Workspace getWorkspace() {
        return this;
    }

    /** Follows a browser tree's selection: the window's file table selects the same item when it shows it. */
    @Override
    public void onSelected(@NotNull TreeView view) {
        RootNode selected = view.getSelection();
        // Only a TreeNode selection carries a value. Other selections, or values the file table
        // does not show, leave the table's selection as it is.
        Object value = selected instanceof TreeNode ? ((TreeNode) selected).getValue() : null;
        SelectionModel fileTable = window.getSelectionModel();
        if (value != null && fileTable.findNode(value) != null) {
            fileTable.select(value, true);
        }
    }

    @Override
    @NotNull
    public ColumnSettings getColumns() {
        return columns;
    }

    @Override
    @Nullable
    public Shell getShell() {
        return displayer.getShell();
    }

    /** Message fields wrap their text: no font of their own and no column limit. */
    @Override
    @Nullable
    public FontFactory getFont() {
        return null;
    }

    @Override
    public int getColumnLimit() {
        return 0;
    }

    @Nullable
    private SvnUrl findRoot() {
        ProjectState state = window.getState();
        // Null while the window has no project state.
        return state != null ? state.getWorkingCopyRoot().getRepositoryRoot() : null;
    }
}
