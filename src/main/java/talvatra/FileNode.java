package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class FileNode extends RepoNode implements TreeFile {

  /**
   * Adds the file under the parent's lock through addFile. The parent must not be null.
   */
  public static FileNode create(DirectoryNode parent, RepoPath path) {
    FileNode file = new FileNode(parent, path);
    parent.addFile(file);
    return file;
  }

  // The size of the file in bytes
  private long size;

  // The last author
  private String lastAuthor;

  // The date the file was modified the last time
  private Date lastChanged;

  // --- Constructor ---

  private FileNode(DirectoryNode parent, RepoPath path) {
    super(parent, path);
  }

  // --- Getter ---

  @Override
  @NotNull
  public String getName() {
    return getPath().getName();
  }

  @Override
  public SvnUrl getInfo() {
    // Files always have a parent, so this never reaches a null parent.
    return getParent().getInfo();
  }

  public long getSize() {
    return size;
  }

  public String getLastAuthor() {
    return lastAuthor;
  }

  public Date getLastChanged() {
    return lastChanged;
  }

  // --- Setter ---

  public void setStats(long size, String lastAuthor, Date lastChanged) {
    this.size = size;
    this.lastAuthor = lastAuthor;
    this.lastChanged = lastChanged;
  }
}
