/*
 * Represents one changed path of a log entry, with its relative path, absolute URL, action,
 * revision, node kind and optional copy source. mergeUrls folds a set of changes into one common
 * ancestor URL.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PathChange {
  private final RepoPath path;
  private final ChangeAction action;
  private final SvnUrl url;
  private final long revision;
  private final LockInfo copyInfo;
  private final String pathString;
  private final RepoPath copyPath;
  private final NodeKind2 kind;

  @Nullable
  public static SvnUrl mergeUrls(Collection items, boolean includeCopies) {
    SvnUrl url = null;
    for (Iterator iterator = items.iterator(); iterator.hasNext();) {
      PathChange item = (PathChange) iterator.next();
      SvnUrl itemUrl = item.url;
      url = (url != null) ? SvnUrl.commonAncestor(url, itemUrl) : itemUrl;
      if (!includeCopies)
        continue;
      SvnUrl copyFrom = (item.copyInfo != null) ? item.copyInfo.getUrl() : null;
      if (copyFrom != null)
        url = (url != null) ? SvnUrl.commonAncestor(url, copyFrom) : copyFrom;
    }

    return url;
  }

  public PathChange(@NotNull SvnUrl baseUrl,
                    @NotNull RepoPath path,
                    @NotNull ChangeAction action,
                    long revision,
                    @Nullable RepoPath copyPath,
                    long copyRevision,
                    @NotNull NodeKind2 kind, String pathString) {
    this.path = path;
    this.action = action;
    this.copyPath = copyPath;
    this.kind = kind;
    // The absolute URL is the base URL extended by the relative path.
    this.url = baseUrl.appendPath(path);
    this.revision = revision;
    // Copy info exists only when a copy path is given and its revision is 0 or more. With a
    // negative revision, getCopyPath can be non-null while getCopyUrl is null.
    this.copyInfo = (copyPath != null && copyRevision >= 0) ? new LockInfo(baseUrl.appendPath(copyPath), copyRevision) : null;
    this.pathString = pathString;
  }

  @Override
  public String toString() {
    return url + "@" + this.revision + "=" + this.action + " (copyPosition=" + this.copyInfo + ";type=" + this.kind + ")";
  }

  public SvnUrl getUrl() {
    return this.url;
  }

  public ChangeAction getAction() {
    return this.action;
  }

  public long getRevision() {
    return this.revision;
  }

  @Nullable
  public SvnUrl getCopyUrl() {
    return (this.copyInfo != null) ? this.copyInfo.getUrl() : null;
  }

  public long getCopyRevision() {
    // Returns -1 when the change carries no copy info.
    return (this.copyInfo != null) ? this.copyInfo.getRevision() : -1L;
  }

  @Nullable
  public LockInfo getCopyInfo() {
    return this.copyInfo;
  }

  @NotNull
  public NodeKind2 getKind() {
    NodeKind2 $ret = this.kind;
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

    /**
     * The raw path string exactly as it was passed in; getRelPath returns the parsed form.
     */
    public String getPath() {
        return pathString;
    }

    public RepoPath getRelPath() {
    return this.path;
  }

  @Nullable
  public RepoPath getCopyPath() {
    return this.copyPath;
  }
}
