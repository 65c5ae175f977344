package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Tracks copies to resolve the origin paths of files.
 */
public final class CopyPathMap {
  /**
   * Maps a path to its copy source, or to null once a lookup found none; containsKey tells a
   * cached miss from an unknown path.
   */
  private final Map copies = new HashMap();

  /**
   * Collects the copy sources of the changed paths of a log entry.
   *
   * @param entry the log entry
   */
  public CopyPathMap(VisitTarget entry) {
    List paths = entry.getChangedPaths();
    for (Iterator i = paths.iterator(); i.hasNext();) {
      ChangedPath item = (ChangedPath)i.next();
      String resultPath = item.getCopySrcPath();
      if (resultPath == null)
        continue;
      // Only paths that carry a copy source are seeded; plain adds and edits stay absent.
      copies.put(RepoPath.parse(item.getPath()),
                 new Revision2(RepoPath.parse(resultPath), item.getCopySrcRevision()));
    }
  }

  @Nullable
  public RepoPath resolvePath(RepoPath path) {
    Revision2 revision = lookupCopy(path);
    return revision != null ? revision.getPath() : null;
  }

  /**
   * Resolves the copy source of a path, caching the results for the path
   * and its ancestors below the copied path.
   *
   * @param pathInRepository the path in the repository
   * @return the origin location of a file in the repository
   */
  @Nullable
  public Revision2 lookupCopy(RepoPath pathInRepository) {
    List path = new ArrayList();
    RepoPath realPath = null;
    Revision2 result = null;

    // Walks up from the path to the nearest ancestor with a cached value, remembering every path
    // passed on the way.
    RepoPath p = pathInRepository;
    while (p != null) {
      if (copies.containsKey(p)) {
        realPath = p;
        result = (Revision2)copies.get(p);
        break;
      }
      path.add(p);
      p = p.getParent();
    }

    // The path itself is a key, so its cached value (possibly null) is returned as is.
    if (pathInRepository.equals(realPath))
      return result; // this file was added in a copy

    // Every path walked is cached as null, including when the ancestor found was itself cached as
    // null.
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
      // Example: copy /b from /a@5, lookup /b/x/y caches /b/x/y as /a/x/y@5 and /b/x as /a/x@5.
      RepoPath relPath = f.getRelativePath(realPath);
      RepoPath origin = RepoPath.concat(result.getPath(), relPath);
      Revision2 mappedPoint = new Revision2(origin,
                                                                  result.getRevision());
      copies.put(f, mappedPoint);
    }

    result = (Revision2)copies.get(pathInRepository);
    Preconditions.assertTrue(result != null);
    return result;
  }
}
