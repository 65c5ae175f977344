package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The files the desktop file manager asked a command for, with their working-copy status read on demand; close releases the client used for that. */
public final class FileSelection {
    @NotNull
    private final List files;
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
            if (Applicability.isAtLeast(resolver.resolveApplicability(path), minApplicability)) {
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
        if (!this.statuses.containsKey(file)) {
            if (this.client == null) {
                this.client = ClientContext.create();
            }
            Status2 status = ConflictInfoReader.isInWorkingCopy(file, this.client) ? WorkingCopyStatus.getStatus(file, this.client) : null;
            this.statuses.put(file, status);
        }
        return (Status2) this.statuses.get(file);
    }

    @Nullable
    public Status2 getEntry(@NotNull File file) {
        return getStatus(file);
    }

    /** Releases the client that read the statuses. */
    public synchronized void close() {
        if (this.client != null) {
            this.client.dispose();
            this.client = null;
        }
        this.statuses.clear();
    }
}
