/*
 * Receives Subversion status callbacks and records, for each parent directory, the files listed
 * under it in the shared map. Directories the remover treats as empty are also added to the shared
 * set.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.NodeKind;
import org.apache.subversion.javahl.types.Status;

final class StatusCollector2 implements StatusCallback {

    StatusCollector2(Map filesByParent, Set directories) {
        this.filesByParent = filesByParent;
        this.directories = directories;
    }

    public void doStatus(String s, Status status) {
        File file = new File(status.getPath());
        // Every directory gets an entry, even with an empty list, so directories with no listed
        // children still appear as keys.
        if (status.getNodeKind() == NodeKind.dir) {
            List list = (List)filesByParent.get(file);
            if (list == null) {
                list = new ArrayList();
                filesByParent.put(file, list);
            }
            if (EmptyDirectoryRemover.isEmptyDirectory(status))
                directories.add(file);
        }
        // Deleted items are not listed under their parent, though a deleted directory still got
        // its own entry above.
        if (status.getTextStatus() == Status.Kind.deleted) {
            return;
        }
        File parent = file.getParentFile();
        // A path with no parent, such as a filesystem root, is not listed anywhere.
        if (parent == null) {
            return;
        }
        List filesOfParent = (List)filesByParent.get(parent);
        if (filesOfParent == null) {
            filesOfParent = new ArrayList();
            filesByParent.put(parent, filesOfParent);
        }
        // Example: status for /a/b adds /a/b to the list under /a, creating that list if needed.
        filesOfParent.add(file);
    }

    final Map filesByParent;
    final Set directories;
}
