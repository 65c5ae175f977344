package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Information about a loaded snapshot.
 */
final class SnapshotInfo {
  private final Map values;
  private final long revision;

  private final File file;

  /**
   * Create information about a snapshot.
   *
   * @param entries  the entries of the snapshot; a copy is kept.
   * @param revision the revision of the snapshot.
   * @param file     the snapshot file.
   */
  public SnapshotInfo(Map entries, long revision, File file) {
    this.file = file;
    // Copying the map means later changes to the caller's map do not show here, but the copy
    // returned by getValues can still be modified.
    this.values = new HashMap(entries);
    this.revision = revision;
  }

  /**
   * @return the entries of the snapshot.
   */
  public Map getValues() {
    return values;
  }

  /**
   * @return the revision of the snapshot.
   */
  public long getRevision() {
    return revision;
  }

  public File getFile() {
    return file;
  }

}
