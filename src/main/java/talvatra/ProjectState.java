package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The state loaded for an open project: its working copies, their environment, its change sets and recent log messages. */
public interface ProjectState {

    /** The working copies of the project, in the order of its roots; empty until they are loaded. */
    @NotNull
    List<WorkingCopyModel> getWorkingCopies();

    /** The working copies of the project (getWorkingCopies). */
    @NotNull
    default List<WorkingCopyModel> getRoots() {
        // Delegates to getWorkingCopies; both return the same list.
        return getWorkingCopies();
    }

    /** The working copies as a list object, or null until they are loaded. */
    @Nullable
    WorkingCopyList getWorkingCopyList();

    /** Takes the working copies that opening the project loaded. */
    void setWorkingCopies(@NotNull List<WorkingCopyModel> workingCopies);

    /** The first working copy of the project, or null until the working copies are loaded. */
    @Nullable
    WorkingCopyModel getWorkingCopyRoot();

    @NotNull
    ProjectEnvironment getEnvironment();

    @NotNull
    ChangeSetManager getChangeSetManager();

    /** The working copies with the change sets and the view filter, or null until they are loaded. */
    @Nullable
    WorkingCopyState getWorkingCopyState();

    /** Whether the change sets changed since the project was opened. */
    boolean isModified();

    /** The log messages recently used in this project, by working copy root. */
    @NotNull
    Map getLogMessages();

    /** Marks the change sets as changed and shows them again. */
    void reload();

    void dispose();

    @NotNull
    static ProjectState create(@NotNull File location, @NotNull ProjectLoader loader, @NotNull SelectionModel selection,
            @NotNull ProjectTools tools, @NotNull ProjectSession session, RevisionCache revisionCache,
            @NotNull WorkingCopyChangeTracker tracker, @NotNull SelectionStatus viewState, @NotNull ProjectWindow window) {
        // Every state starts empty; working copies appear only once setWorkingCopies is called.
        return new Loaded(location, loader, selection, session, tracker);
    }

    /** The state of one opened project. */
    final class Loaded implements ProjectState {
        private static final Logger LOG = LoggerFactory.getLogger("talvatra.project");

        @NotNull
        private final File location;
        @NotNull
        private final ProjectLoader loader;
        @NotNull
        private final SelectionModel selection;
        @NotNull
        private final ProjectSession session;
        @NotNull
        private final ChangeSetManager changeSetManager = new ChangeSetManager();
        /**
         * getLogMessages returns this map itself, not a copy.
         */
        @NotNull
        private final Map logMessages = new HashMap();
        /**
         * Starts as the empty list, so getWorkingCopies never returns null; it is replaced, never
         * changed in place.
         */
        @NotNull
        private List<WorkingCopyModel> workingCopies = Collections.emptyList();
        @Nullable
        private WorkingCopyList workingCopyList;
        @Nullable
        private WorkingCopyState workingCopyState;
        @NotNull
        private ProjectEnvironment environment = new ProjectEnvironment(Collections.<WorkingCopyModel>emptyList());
        private boolean modified;
        /**
         * Volatile because reload reads it without the lock.
         */
        private volatile boolean disposed;
        /** Follows the scans of the working copies until the window hands them back. */
        @NotNull
        private final WorkingCopyChangeTracker tracker;

        Loaded(@NotNull File location, @NotNull ProjectLoader loader, @NotNull SelectionModel selection, @NotNull ProjectSession session,
                @NotNull WorkingCopyChangeTracker tracker) {
            this.tracker = tracker;
            this.location = location;
            this.loader = loader;
            this.selection = selection;
            this.session = session;
        }

        @Override
        @NotNull
        public synchronized List<WorkingCopyModel> getWorkingCopies() {
            return workingCopies;
        }

        @Override
        @Nullable
        public synchronized WorkingCopyList getWorkingCopyList() {
            return workingCopyList;
        }

        /** Working copies that arrive after the state was disposed go straight back to the session. */
        @Override
        public void setWorkingCopies(@NotNull List<WorkingCopyModel> workingCopies) {
            // The check and the assignments share the lock with dispose: a list is either
            // installed before dispose, which releases it, or released below, never both.
            synchronized (this) {
                if (!disposed) {
                    // Copied, so later changes to the caller's list do not show in
                    // getWorkingCopies.
                    this.workingCopies = Collections.unmodifiableList(new ArrayList<>(workingCopies));
                    this.workingCopyList = new WorkingCopyList(workingCopies);
                    this.environment = new ProjectEnvironment(workingCopies);
                    for (WorkingCopyModel model : workingCopies) {
                        // Observers are added only for a state that is not yet disposed.
                        model.addObserver(tracker);
                    }
                    this.workingCopyState = new WorkingCopyState(changeSetManager, workingCopies);
                    return;
                }
            }
            // Outside this lock, so the session's lock is never taken while this one is held.
            session.release(workingCopies);
        }

        @Override
        @Nullable
        public synchronized WorkingCopyModel getWorkingCopyRoot() {
            // The first entry of the loaded list; null before loading and for a project without
            // roots.
            return workingCopies.isEmpty() ? null : workingCopies.get(0);
        }

        @Override
        @NotNull
        public synchronized ProjectEnvironment getEnvironment() {
            return environment;
        }

        @Override
        @NotNull
        public ChangeSetManager getChangeSetManager() {
            return changeSetManager;
        }

        @Override
        @Nullable
        public synchronized WorkingCopyState getWorkingCopyState() {
            return workingCopyState;
        }

        @Override
        public synchronized boolean isModified() {
            return modified;
        }

        @Override
        @NotNull
        public Map getLogMessages() {
            return logMessages;
        }

        @Override
        public void reload() {
            synchronized (this) {
                // Marked modified even after dispose.
                modified = true;
            }
            // After dispose nothing is refreshed.
            if (!disposed) {
                selection.refresh();
                loader.refresh();
            }
        }

        /** Gives the working copies back to the session that opened them. */
        @Override
        public void dispose() {
            List<WorkingCopyModel> models;
            synchronized (this) {
                // A second dispose does nothing, so the working copies are released once.
                if (disposed) {
                    return;
                }
                disposed = true;
                // Empty if disposed before loading; the release then has nothing to give back.
                models = workingCopies;
            }
            LOG.debug("Dispose state of project " + location);
            session.release(models);
        }
    }
}
