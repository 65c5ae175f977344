/*
 * A change node that takes its displayed path from a RepoPath and passes the action, URL,
 * copy-from URL, revision number and producing log entry to AbstractChangeNode. Instances come
 * only from create, because the constructor is private. create takes the repository path second,
 * while the constructor takes it fourth.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionEntry2 extends AbstractChangeNode {

  private final RepoPath repository;

  @NotNull
  public static RevisionEntry2 create(ChangeTreeNode parent,
                                  @NotNull RepoPath repositoryPath,
                                  ChangeAction actionKind,
                                  @NotNull SvnUrl url,
                                  SvnUrl renameUrl,
                                  long revisionNumber,
                                  LogEntry2 generatingRevision) {
    // The argument order here differs from the constructor's, so both must stay matched when
    // parameters change.
    final RevisionEntry2 revisionEntry2 = new RevisionEntry2(parent, actionKind,
                                                         url,
                                                         repositoryPath,
                                                         renameUrl,
                                                         revisionNumber,
                                                         generatingRevision);

    
    return revisionEntry2;
  }

  private RevisionEntry2(ChangeTreeNode parent,
                           ChangeAction actionKind,
                           SvnUrl url,
                           RepoPath repository,
                           SvnUrl renameUrl,
                           long revisionNumber,
                           LogEntry2 generatingRevision) {

    super(parent, actionKind, url, renameUrl, revisionNumber, generatingRevision);
    this.repository = repository;
  }

  @Override
  @NotNull
  public String getPath() {
    // The path comes from the repository path alone, not from the URL the base class holds.
    final String path = repository.getPath();
    
    return path;
  }
}
