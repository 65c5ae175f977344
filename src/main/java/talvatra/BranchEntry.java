/*
 * Immutable TrackedEntry for a branch or tag location at one revision. RevisionGraphBuilder
 * creates it when a creation is folded into its source node, and RevisionComparator2 orders these
 * entries.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class BranchEntry implements TrackedEntry {
  private final LayoutLocation location;
  private final Long revisionInfo;
  private final Revision2 revisionNode;

  public BranchEntry(LayoutLocation location, Revision2 revisionNode, Long revisionInfo) {
    this.location = location;
    this.revisionInfo = revisionInfo;
    this.revisionNode = revisionNode;
  }

  /**
   * The label is the location name, then the revision in parentheses, then ", DEAD" when a dead
   * revision is set, e.g. "rel (120), DEAD".
   */
  @Override
  @NotNull
  public String getLabel() {
    final StringBuilder sb = new StringBuilder();
    sb.append(location.getName());
    sb.append(" (").append(revisionNode.getRevision()).append(")");
    sb.append(revisionInfo != null ? ", DEAD" : "");
    return sb.toString();
  }

  /** The name of the branch or tag location. */
  public String getName() {
    return location.getName();
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public boolean isRecursive() {
    return false;
  }

  @Override
  public boolean isTag() {
    // Only TAG locations count as tags, so a BRANCH location reports false.
    return location.getType() == LayoutType.TAG;
  }

  @Override
  public Long getDeadRevision() {
    return revisionInfo;
  }

  @Override
  public LayoutLocation getLocation() {
    return location;
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  public Revision2 getRevision() {
    return revisionNode;
  }

}
