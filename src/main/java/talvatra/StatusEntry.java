/*
 * Immutable record of one reported path: its working-copy path, whether it is a directory, a
 * revision, an optional conflict and an optional revision from the copies map. A copy source URL
 * given to the constructor is kept as a path relative to the repository root and turned back into
 * a full URL on request.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class StatusEntry {

  private final File root;

  private final RepoPath path;

  private final long revision;
  private final Long copyRevision;

  private final ConflictInfo2 conflict;
  private final RepositoryInfo infoFactory;

  private final boolean isDirectory;

  private final RepoPath reposPath;

  public StatusEntry(File root,
                     RepoPath path,
                     boolean isDirectory,
                     long revision,
                     String reposUrl,
                     ConflictInfo2 conflict,
                     RepositoryInfo infoFactory,
                     Long copyRevision) {

    this.root = root;
    this.path = path;
    this.conflict = conflict;
    this.infoFactory = infoFactory;
    this.isDirectory = isDirectory;
    this.revision = revision;
    this.copyRevision = copyRevision;
    // Only when a URL is given is it parsed as canonical and made relative to the root URL, so
    // infoFactory is dereferenced in that case.
    this.reposPath = reposUrl != null
        ? SvnUrl.parseCanonical(reposUrl).getPathRelativeTo(infoFactory.getRootUrl())
        : null;
  }

  public RepoPath getPath() {
    return path;
  }

  public boolean isDirectory() {
    return isDirectory;
  }

  public long getRevision() {
    return revision;
  }

  @Nullable
  public final SvnUrl getCopyRevisionValue() {
    // Rebuilds the full URL from the stored repository path; null when no URL was given.
    return infoFactory != null && reposPath != null
        ? infoFactory.getUrl(reposPath)
        : null;
  }

  @Nullable
  public ConflictInfo2 getConflict() {
    return conflict;
  }

  @Nullable
  public Long getLockRevision() {
    return copyRevision;
  }
}
