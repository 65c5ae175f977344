/*
 * Collects a directory listing into a map from local file to node kind. Each listed entry's path
 * is resolved under the target location, and the empty path stands for the target itself.
 */
package talvatra;

import java.io.File;
import java.util.Map;

import org.apache.subversion.javahl.callback.ListCallback;
import org.apache.subversion.javahl.types.DirEntry;
import org.apache.subversion.javahl.types.Lock;

final class EntryListCallback
  implements ListCallback {

  final RepositoryLocation target;
  final Map entries;

  EntryListCallback(RepositoryLocation target, Map entries) {
    this.target = target;
    this.entries = entries;
  }

  public void doEntry(DirEntry dirEntry, Lock lock) {
    String path = dirEntry.getPath();
    // The empty path is the listed target, so it maps to the target's own file instead of having a
    // name appended.
    File relativeFile = "".equals(path) ? target.getFile() :
      RepositoryLocation.appendName(target, path).getFile();
    entries.put(relativeFile, ChangedPath.fromNodeKind(dirEntry.getNodeKind()));
  }
}
