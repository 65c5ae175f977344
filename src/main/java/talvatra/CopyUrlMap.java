package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks copies to resolve the origin URLs of files.
 */
public final class CopyUrlMap {
  /**
   * Keyed by repository path, not URL; null values are cached misses.
   */
  private final Map copies = new HashMap();
  private final SvnUrl rootUrl;

  /**
   * Collects the copy sources of the changes of a log entry.
   *
   * @param entry the log entry
   */
  public CopyUrlMap(LogEntry2 entry) {
    this.rootUrl = entry.getUrl();

    List paths = entry.getChanges();
    for (Iterator i = paths.iterator(); i.hasNext();) {
      PathChange item = (PathChange)i.next();
      SvnUrl resultPath = item.getCopyUrl();
      if (resultPath == null)
        continue;
      // Example: change /b copied from root/a@5 stores /b to (root/a, 5).
      copies.put(item.getUrl().getPath(),
                 new LockInfo(resultPath, item.getCopyRevision()));
    }
  }

  @Nullable
  public SvnUrl resolveCopyUrl(SvnUrl url) {
    LockInfo copyInfo = lookupCopy(url);
    return copyInfo != null ? copyInfo.getUrl() : null;
  }

  public long resolveCopyRevision(SvnUrl url) {
    LockInfo copyInfo = lookupCopy(url);
    // Returns -1 when no copy source is found.
    return copyInfo != null ? copyInfo.getRevision() : -1;
  }

  /**
   * Resolves the copy source of a URL, caching the results for its path
   * and its ancestors below the copied path.
   *
   * @param pathInRepository the URL in the repository
   * @return the origin location of a file in the repository
   */
  @Nullable
  public LockInfo lookupCopy(SvnUrl pathInRepository) {
    // The URL must lie under the entry's URL.
    Preconditions.assertTrue(this.rootUrl.isAncestorOf(pathInRepository), this.rootUrl + " " + pathInRepository);

    List path = new ArrayList();
    RepoPath realPath = null;
    LockInfo result = null;

    // Walks up from the URL's path to the nearest ancestor with a cached value, remembering each
    // path passed.
    RepoPath p = pathInRepository.getPath();
    while (p != null) {
      if (copies.containsKey(p)) {
        realPath = p;
        result = (LockInfo)copies.get(p);
        break;
      }
      path.add(p);
      p = p.getParent();
    }

    if (pathInRepository.getPath().equals(realPath))
      return result; // this file was added in a copy

    // Caches null for every walked path so the next lookup of any of them stops at once.
    if (realPath == null || result == null) {
      // add negative result to avoid further lookups
      for (Iterator i = path.iterator(); i.hasNext();) {
        RepoPath f = (RepoPath)i.next();
        copies.put(f, null);
      }
      return null;
    }

    for (Iterator i = path.iterator(); i.hasNext();) {
      RepoPath f = (RepoPath)i.next();
      RepoPath relPath = f.getRelativePath(realPath);
      // The part below the copied path is appended to the source URL; the source revision is kept.
      SvnUrl origin = result.getUrl().appendPath(relPath);
      LockInfo mappedPoint = new LockInfo(origin, result.getRevision());
      copies.put(f, mappedPoint);
    }

    result = (LockInfo)copies.get(pathInRepository.getPath());
    Preconditions.assertTrue(result != null);
    return result;
  }
}
