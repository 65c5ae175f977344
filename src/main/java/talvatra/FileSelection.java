package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The files the desktop file manager asked a command for, with their working-copy status read on demand; close releases the client used for that. */
public final class FileSelection {
    @NotNull
    private final List files;
    /**
     * Statuses cached by file, guarded by this object's lock. A file in no working copy is cached
     * as null, so it is not looked up again.
     */
    private final Map statuses = new HashMap();
    @Nullable
    private ClientContext client;

    private FileSelection(@NotNull List files) {
        this.files = files;
    }

    /** The selection of those paths whose drive allows at least the given applicability. */
    @NotNull
    public static FileSelection create(@NotNull List paths, @NotNull DriveApplicabilityResolver resolver, @NotNull Applicability minApplicability) {
        List files = new ArrayList();
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            String path = (String) it.next();
            // Paths whose drive is below the minimum are dropped, so the selection may be smaller
            // than paths, or empty.
            if (Applicability.isAtLeast(resolver.resolveApplicability(path), minApplicability)) {
                // Stored absolute, so later lookups by file do not depend on the current
                // directory.
                files.add(new File(path).getAbsoluteFile());
            }
        }
        return new FileSelection(files);
    }

    /** The selected files, in the order they were given. */
    @NotNull
    public List getFiles() {
        return Collections.unmodifiableList(this.files);
    }

    @NotNull
    public List getPaths() {
        return getFiles();
    }

    /** The first selected file, null for an empty selection. */
    @Nullable
    public File getFile() {
        return this.files.isEmpty() ? null : (File) this.files.get(0);
    }

    public boolean hasFiles() {
        return !this.files.isEmpty();
    }

    public boolean isSingle() {
        return this.files.size() == 1;
    }

    /** True when every selected path is a regular file. */
    public boolean isFile() {
        // An empty selection does not count as files, although the loop below would accept it.
        if (this.files.isEmpty()) {
            return false;
        }
        for (Iterator it = this.files.iterator(); it.hasNext(); ) {
            if (!((File) it.next()).isFile()) {
                return false;
            }
        }
        return true;
    }

    public boolean isSingleFile() {
        return isSingle() && isFile();
    }

    /** The deepest directory that holds every selected path; null when there is none. */
    @Nullable
    public File getCommonParent() {
        File common = null;
        for (Iterator it = this.files.iterator(); it.hasNext(); ) {
            File file = (File) it.next();
            File parent = file.getParentFile();
            // A path with no parent, such as a filesystem root, leaves no common directory.
            if (parent == null) {
                return null;
            }
            if (common == null) {
                common = parent;
            }
            while (PathUtil.commonAncestor(common, parent) == null) {
                common = common.getParentFile();
                if (common == null) {
                    return null;
                }
            }
        }
        return common;
    }

    /** The working-copy status of a selected file, read once; null when the file lies in no working copy. */
    @Nullable
    public synchronized Status2 getStatus(@NotNull File file) {
        // containsKey rather than get, because null is a cached result for a file in no working
        // copy.
        if (!this.statuses.containsKey(file)) {
            // Created lazily, so a selection that never asks for a status opens no client.
            if (this.client == null) {
                this.client = ClientContext.create();
            }
            // Status is read only inside a working copy; outside one, null is cached.
            Status2 status = ConflictInfoReader.isInWorkingCopy(file, this.client) ? WorkingCopyStatus.getStatus(file, this.client) : null;
            this.statuses.put(file, status);
        }
        return (Status2) this.statuses.get(file);
    }

    @Nullable
    public Status2 getEntry(@NotNull File file) {
        return getStatus(file);
    }

    /** What the working copy knows of a selected file; a file in no working copy is unversioned. */
    @NotNull
    public EntryInfo entryFor(@NotNull File file) {
        return new SelectedEntry(file, getStatus(file));
    }

    /** The command targets of the selected files, made by the command's environment. */
    @NotNull
    public List getTargets(@NotNull CommandEnvironment environment) {
        List targets = new ArrayList();
        for (Iterator it = this.files.iterator(); it.hasNext(); ) {
            File file = (File) it.next();
            // Directories are tested first, and a path that does not exist on disk gets kind NONE.
            targets.add(environment.createTarget(file, file.isDirectory() ? NodeKindType.DIR : file.exists() ? NodeKindType.FILE : NodeKindType.NONE));
        }
        return targets;
    }

    /** Releases the client that read the statuses. */
    public synchronized void close() {
        if (this.client != null) {
            this.client.dispose();
            this.client = null;
        }
        // After clearing, a later getStatus creates a new client and reads again, and close must
        // then release that client too.
        this.statuses.clear();
    }

    /**
     * A selected file with its status. The sets a command tests it against name states in one of
     * the status enums (StatusKind, StateType or Sets) and kinds as ItemType or NodeKind values; an
     * empty set of states allows every state.
     */
    private static final class SelectedEntry implements EntryInfo {
        @NotNull
        private final File file;
        @Nullable
        private final Status2 status;

        SelectedEntry(@NotNull File file, @Nullable Status2 status) {
            this.file = file;
            this.status = status;
        }

        @Nullable
        @Override
        public SvnUrl getUrl() {
            if (!isVersioned()) {
                return null;
            }
            // isVersioned above ensures status is non-null here. Both the parent info and the
            // repository path are needed; if either is missing, there is no URL.
            Resolver2 root = this.status.getParentInfo();
            RepoPath path = this.status.getRepoUrl();
            return root != null && path != null ? root.resolve(path) : null;
        }

        @Override
        public boolean isVersioned() {
            return this.status != null && this.status.isVersioned();
        }

        @Override
        public boolean isUnversioned() {
            return this.status == null || this.status.isUnversioned();
        }

        @Override
        public boolean isAllowed(@NotNull Set modes, @NotNull Set kinds) {
            return matchesState(modes) && matchesKind(kinds);
        }

        private boolean matchesState(Set modes) {
            if (modes.isEmpty()) {
                return true;
            }
            if (this.status == null) {
                // With no status the file counts as unversioned, in whichever of the three enums
                // the set names that state.
                return modes.contains(StatusKind.UNVERSIONED) || modes.contains(StateType.unversioned) || modes.contains(Sets.UNVERSIONED);
            }
            StateType state = this.status.getState();
            // The set may name the state in any of the three enums, so each form is tested.
            return modes.contains(StatusKind.of(this.status)) || modes.contains(state) || modes.contains(localState(state));
        }

        private boolean matchesKind(Set kinds) {
            boolean directory = this.file.isDirectory();
            // An ItemType match decides first. Otherwise an added entry counts as NodeKind.ADDED,
            // even when it is a directory.
            if (kinds.contains(directory ? ItemType.DIRECTORY : ItemType.FILE)) {
                return true;
            }
            NodeKind kind = this.status != null && this.status.getState() == StateType.added ? NodeKind.ADDED : directory ? NodeKind.DIRECTORY : NodeKind.LOCAL;
            return kinds.contains(kind);
        }

        /** The Sets constant of the state; a normal state with changed properties is PROPERTY_MODIFIED. */
        @Nullable
        private Sets localState(@Nullable StateType state) {
            if (state == null) {
                return null;
            }
            // These two states have Sets constants under other names, so they are mapped before
            // the lookup by name.
            if (state == StateType.incomplete) {
                return Sets.INACCESSIBLE;
            }
            if (state == StateType.unchanged && this.status.isPropModified()) {
                return Sets.PROPERTY_MODIFIED;
            }
            // Any other state maps to the Sets constant of the same name, ignoring case; with no
            // match the result is null.
            for (Sets value : Sets.values()) {
                if (value.name().equalsIgnoreCase(state.name())) {
                    return value;
                }
            }
            return null;
        }
    }
}
