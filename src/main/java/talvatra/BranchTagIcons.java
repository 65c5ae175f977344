/*
 * Picks the cell icon and the revision text shown for branch and tag nodes. A removed branch gets
 * neither an icon nor revision text, and a node with lock info gets the copied variant of its
 * icon.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class BranchTagIcons {

  /**
   * Each icon cell value is built once and shared by all calls.
   */
  private static final CellValue branchIcon = new IconCellValue(Icons.branch());
  private static final CellValue copiedBranchIcon = new IconCellValue(Icons.copiedBranch());
  private static final CellValue tagIcon = new IconCellValue(Icons.tag());
  private static final CellValue copiedTagIcon = new IconCellValue(Icons.copiedTag());

  public static CellValue iconFor(TagNode tag) {
    if (tag.getLockInfo() != null) {
      return copiedTagIcon;
    }
    else {
      return tagIcon;
    }
  }

  /**
   * The removed check comes first, so a removed branch that has lock info still returns null.
   */
  @Nullable
  public static CellValue iconFor(BranchNode branch) {
    if (branch.isRemoved()) {
      return null;
    }
    else if (branch.getLockInfo() != null) {
      return copiedBranchIcon;
    }
    else {
      return branchIcon;
    }
  }

  @Nullable
  public static String revisionText(BranchNode branch) {
    if (branch.isRemoved()) {
      return null;
    }
    else {
      return String.valueOf(branch.getRevisionInfo().getRevision());
    }
  }

  public static boolean isActive(BranchNode branch) {
    return !branch.isRemoved();
  }
}
