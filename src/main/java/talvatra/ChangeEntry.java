package talvatra;

public class ChangeEntry extends DiffNode implements DiffFile {

  private final RepoPath path;

  /**
   * Adds the entry to its parent's file list. Set its state afterwards, because getState returns
   * null until then.
   */
  public static ChangeEntry createFile(DirectoryNode2 parent, RepoPath path) {
    ChangeEntry res = new ChangeEntry(parent, path);

    parent.addFile(res);

    return res;
  }

  private ChangeEntry(DirectoryNode2 parent, RepoPath path) {
    super(parent);

    this.path = path;
  }

  @Override
  public RepoPath getPath() {
    return path;
  }

  public ChangeStatus getState() {
    return state;
  }

  private ChangeStatus state;

  public void setState(ChangeStatus state) {
    this.state = state;
  }
}
