/*
 * Maps repository URLs onto a project's trunk, branches and tags, as defined by a Layout. of takes
 * the branches root and the tags root as the common wildcard-free ancestor of each pattern set. It
 * stores the patterns relative to those roots in PathPatterns, and builds the trunk URL from the
 * trunk path. locateRelative classifies a URL into a LayoutLocation. describe, getBranchName,
 * getTagName, isLayoutUrl and resolveUrl build on it. resolveUrl moves a URL to the same remainder
 * under another branch, tag or trunk.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutMapping {
  private final SvnUrl projectRoot;
  private final SvnUrl trunkUrl;
  private final SvnUrl branchesUrl;
  private final PathPatterns branchPatterns;
  private final SvnUrl tagsUrl;
  private final PathPatterns tagPatterns;

  @Nullable
  public static LayoutTarget toTarget(LayoutLocation location) {
    LayoutType type = location.getType();
    // Trunk has no target; resolveUrl reads a null target as trunk.
    if (type == LayoutType.TRUNK) return null;
    return new LayoutTarget(location.getName(), type == LayoutType.BRANCH);
  }

  static LayoutMapping of(Layout layout) {
    // A layout without a URL cannot be mapped, so this fails before any root is derived.
    SvnUrl projectRoot = (SvnUrl)Preconditions.checkNotNull(layout.getUrl());

    SvnUrl branchesUrl = resolveRoot(projectRoot, layout.getBranchPatterns());
    SvnUrl tagsUrl = resolveRoot(projectRoot, layout.getTagPatterns());
    List branchPatterns = relativizeAll(projectRoot, branchesUrl, layout.getBranchPatterns());
    List tagPatterns = relativizeAll(projectRoot, tagsUrl, layout.getTagPatterns());

    SvnUrl trunkUrl = projectRoot.appendPath(layout.getTrunkPath());
    return new LayoutMapping(projectRoot, trunkUrl, branchesUrl, branchPatterns, tagsUrl, tagPatterns);
  }

  private LayoutMapping(SvnUrl projectRoot, SvnUrl trunkUrl, SvnUrl branchesUrl, List branchPatterns, SvnUrl tagsUrl, List tagPatterns) {
    this.projectRoot = projectRoot;
    this.trunkUrl = trunkUrl;
    this.branchesUrl = branchesUrl;
    this.branchPatterns = new PathPatterns(branchPatterns);
    this.tagsUrl = tagsUrl;
    this.tagPatterns = new PathPatterns(tagPatterns);
  }

  public SvnUrl getProjectRoot() {
    return projectRoot;
  }

  public SvnUrl getTrunkUrl() {
    return trunkUrl;
  }

  public SvnUrl getBranchesUrl() {
    return branchesUrl;
  }

  public SvnUrl getTagsUrl() {
    return tagsUrl;
  }

  public boolean isInBranches(@NotNull SvnUrl url) {
    RepoPath path = url.getPathRelativeTo(branchesUrl);
    // For a URL outside the branches root, true only if it lies above that root, as the project
    // root does.
    if (path == null) return url.isAncestorOf(branchesUrl);
    return branchPatterns.matches(path);
  }

  public boolean isInTags(@NotNull SvnUrl url) {
    RepoPath path = url.getPathRelativeTo(tagsUrl);
    if (path == null) return url.isAncestorOf(tagsUrl);
    return tagPatterns.matches(path);
  }

  public boolean isInTrunk(@NotNull SvnUrl url) {
    // A plain prefix test on the path strings, not a layout lookup.
    return url.getPath().startsWith(trunkUrl.getPath());
  }

  @Nullable
  public String getBranchName(@NotNull SvnUrl url) {
    LayoutLocation location = locate(url);
    return ((location != null) && (location.getType() == LayoutType.BRANCH)) ? location.getName() : null;
  }

  @Nullable
  public String getTagName(@NotNull SvnUrl url) {
    LayoutLocation location = locate(url);
    return ((location != null) && (location.getType() == LayoutType.TAG)) ? location.getName() : null;
  }

  public boolean isLayoutUrl(SvnUrl url) {
    // True for anything under trunk, or anything that locates to a named branch or tag.
    return trunkUrl.isAncestorOf(url) || (getBranchName(url) != null) || (getTagName(url) != null);
  }

  @Nullable
  public SvnUrl resolveUrl(@Nullable LayoutTarget location, @NotNull SvnUrl url) {
    // The URL must itself sit in this layout; its remainder below its trunk, branch or tag is
    // carried over to the target.
    LayoutLocation source = locate(url);
    if (source == null) return null;

    RepoPath path = source.getRemainder();
    if (location == null) return trunkUrl.appendPath(path);

    String name = location.getName();
    SvnUrl targetRoot = location.isBranch() ? branchesUrl : tagsUrl;
    PathPatterns patterns = location.isBranch() ? branchPatterns : tagPatterns;
    SvnUrl result;
    try {
      // A name equal to the root's own name, combined with a root-level pattern,
      // selects the branches or tags root itself.
      if (Objects.equals(name, targetRoot.getPathRelativeTo(projectRoot).toPathString().substring(1))
          && (patterns.isRecursive())) {
        result = targetRoot;
      }
      else {
        // The name is parsed as a path, so a name containing slashes becomes nested folders under
        // the root.
        result = targetRoot.appendPathEncoded(RepoPath.parse(name));
      }
    }
    catch (ConflictException e) {
      // A name that cannot be parsed yields no URL.
      return null;
    }
    LayoutLocation resultLocation = locate(result);
    // The built URL must locate exactly at a branch or tag level. A name that is deeper than the
    // patterns leaves a non-empty remainder, and the method then returns null instead of a URL.
    if ((resultLocation != null) && resultLocation.getRemainder().isRoot()) {
      if (!RepoPath.isValid(name)) return null;
      return result.appendPath(path);
    }
    return null;
  }

  public String describe(@NotNull SvnUrl url) {
    LayoutLocation location = locate(url);
    // URLs outside the project fall back to the plain formatted URL.
    if (location == null) return RevisionUrlFormatter.INSTANCE.formatUrl(url);

    String description = LayoutLocation.describe(location);
    RepoPath remainder = location.getRemainder();
    if (remainder.isRoot()) {
      return description;
    }

    // Below the layout root, the display name of the remainder comes first, followed by the layout
    // description in parentheses.
    return PathUtil.displayName(remainder) + " (" + description + ")";
  }

  @Nullable
  public LayoutLocation locate(@NotNull SvnUrl url) {
    // Rejected here so that locateRelative only sees paths under the project root.
    if (!projectRoot.isAncestorOf(url)) return null;
    return locateRelative(url.getPath());
  }

  @NotNull
  public SvnUrl toUrl(@NotNull LayoutLocation location) {
    // The inverse of locate: project root plus the layout root's path plus the remainder.
    SvnUrl url = projectRoot.appendPath(RepoPath.join(location.getPath(), location.getRemainder()));
    return url;
  }

  @NotNull
  public SvnUrl toBaseUrl(@NotNull LayoutLocation location) {
    // The same location with an empty remainder, which gives the trunk, branch or tag root itself.
    SvnUrl url = toUrl(new LayoutLocation(location.getType(), location.getPath(), RepoPath.EMPTY, location.getName()));
    return url;
  }

  // Trunk is checked first, then the branch patterns, then the tag patterns.
  @Nullable
  private LayoutLocation locateRelative(RepoPath url) {
    // Null when the path is not under the project root.
    RepoPath remainder = url.relativize(projectRoot.getPath());
    if (remainder == null) return null;

    remainder = url.relativize(trunkUrl.getPath());
    if (remainder != null) {
      RepoPath path = trunkUrl.getPathRelativeTo(projectRoot);
      return new LayoutLocation(LayoutType.TRUNK, path, remainder, null);
    }

    // The remainder is null when the URL is outside the branches root; matchPrefix returns null
    // for that.
    remainder = url.relativize(branchesUrl.getPath());
    RepoPath matchedPattern = branchPatterns.matchPrefix(remainder);
    if (matchedPattern != null) {
      RepoPath root = branchesUrl.getPathRelativeTo(projectRoot);
      // The name is the matched prefix without its leading slash. When a root-level pattern
      // matched an empty prefix, the name is the branches root's own relative path instead, and
      // resolveUrl tests for exactly that case.
      String name = (!RepoPath.EMPTY.equals(matchedPattern))
        ? matchedPattern.toPathString().substring(1)
        : root.toPathString().substring(1);
      RepoPath path = RepoPath.join(root, matchedPattern);
      // What is left below the matched branch folder becomes the location's remainder.
      remainder = remainder.relativize(matchedPattern);
      return new LayoutLocation(LayoutType.BRANCH, path, remainder, name);
    }

    // Reached only when the path is neither in trunk nor in a branch; tags are handled like
    // branches.
    remainder = url.relativize(tagsUrl.getPath());
    matchedPattern = tagPatterns.matchPrefix(remainder);
    if (matchedPattern != null) {
      String name = (!RepoPath.EMPTY.equals(matchedPattern))
        ? matchedPattern.toPathString().substring(1)
        : tagsUrl.getPathRelativeTo(projectRoot).toPathString().substring(1);
      RepoPath path = RepoPath.join(tagsUrl.getPathRelativeTo(projectRoot), matchedPattern);
      remainder = remainder.relativize(matchedPattern);
      return new LayoutLocation(LayoutType.TAG, path, remainder, name);
    }
    return null;
  }

  private static List relativizeAll(SvnUrl projectRoot, SvnUrl branchesUrl, List branchPatterns) {
    RepoPath branchesRoot = branchesUrl.getPathRelativeTo(projectRoot);
    // The root must lie under the project root; otherwise this fails while the layout is being
    // built.
    Preconditions.checkNotNull(branchesRoot);

    List patterns = new ArrayList();
    for (Iterator i = branchPatterns.iterator(); i.hasNext(); ) {
      RepoPath pattern = (RepoPath)i.next();
      RepoPath result = pattern.relativize(branchesRoot);
      // Every pattern must lie under the root. This holds when the root came from resolveRoot over
      // the same patterns.
      Preconditions.checkNotNull(result);
      patterns.add(result);
    }
    return patterns;
  }

  private static SvnUrl resolveRoot(SvnUrl projectRoot, List patterns) {
    RepoPath root = null;
    for (Iterator i = patterns.iterator(); i.hasNext(); ) {
      RepoPath pattern = (RepoPath)i.next();
      // Each pattern is cut back to its wildcard-free part before it is merged with the running
      // common ancestor.
      pattern = commonPrefix(pattern);
      if (root == null) root = pattern;
      else root = PathUtil.commonAncestor(root, pattern);
    }
    return projectRoot.appendPath(root);
  }

  // Longest ancestor of the pattern that has no wildcard in its name.
  private static RepoPath commonPrefix(RepoPath path) {
    RepoPath prefix = RepoPath.EMPTY;
    for (Iterator i = PathUtil.ancestors(path).iterator(); i.hasNext(); ) {
      RepoPath element = (RepoPath)i.next();
      if (hasWildcard(element)) break;
      prefix = element;
    }
    return prefix;
  }

  private static boolean hasWildcard(RepoPath path) {
    String name = path.getName();
    // Only "*" and "?" count as wildcards.
    return (name.contains("*")) || (name.contains("?"));
  }
}
