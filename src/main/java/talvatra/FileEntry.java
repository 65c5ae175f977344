package talvatra;

import org.apache.subversion.javahl.types.NodeKind;
import org.jetbrains.annotations.Nullable;

/**
 * A file entry whose status may be null; a null status reports no changes.
 */
public class FileEntry extends AbstractSvnEntry {

    private final Sets status;

    @Nullable
    public static FileEntry create(Entry entry) {
        // We ensure here that these infos are always present
        if (entry.getUrl() == null || entry.getRevision() == null) {
            return null;
        }
        else {
            return new FileEntry(entry);
        }
    }

    private FileEntry(Entry entry) {
        super(entry);
        // Status is allowed to be null
        this.status = entry.getStatus();
    }

    @Override
    public NodeKind getKind() {
        return NodeKind.file;
    }

    @Override
    public boolean isAdded() {
        // Files report as added when their status says so.
        return status == Sets.ADDED;
    }

    @Override
    public boolean isDeleted() {
        return status == Sets.DELETED;
    }

    @Override
    public boolean isModified() {
        return status == Sets.MODIFIED;
    }

    @Override
    public boolean isReplaced() {
        return status == Sets.REPLACED;
    }
}
