package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;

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

  /** The change of the entry as a log action: added, deleted, or modified for any other status. */
  public ChangeAction getKind() {
    if (state.getStatus() == ChangeKind2.ADDED) {
      return ChangeAction.ADDED;
    }
    return state.getStatus() == ChangeKind2.REMOVED ? ChangeAction.DELETED : ChangeAction.MODIFIED;
  }

  /** Whether the entry exists on the left (base) side: every entry but an added one. */
  public boolean existsInBase() {
    return state.getStatus() != ChangeKind2.ADDED;
  }

  /** Whether the entry exists on the right (working) side: every entry but a removed one. */
  public boolean existsInWorking() {
    return state.getStatus() != ChangeKind2.REMOVED;
  }

  /**
   * The content of the entry as the compare has it: the right side, or the left side for a removed
   * entry, read from the repository at its revision when the diff opens it. Nothing is read while
   * the view context is offline.
   */
  public DiffSource createDiffSource(ViewContext context) {
    final LockInfo side = state.getStatus() == ChangeKind2.REMOVED ? state.getLeftLocation() : state.getRightLocation();
    return () -> {
      if (context.isOffline()) {
        throw new IOException("Cannot read " + side + " while offline.");
      }
      ByteArrayOutputStream content = new ByteArrayOutputStream();
      try {
        Revision revision = Revision.getInstance(side.getRevision());
        ClientContext.create().createClient().catRepo(side.getUrl(), revision, revision, content);
      }
      catch (SubversionException e) {
        throw new IOException(e.getMessage(), e);
      }
      return new ByteArrayInputStream(content.toByteArray());
    };
  }

  public void setState(ChangeStatus state) {
    this.state = state;
  }
}
