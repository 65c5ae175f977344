/*
 * Immutable result of placing a repository path in a trunk, branches and tags layout. It holds the
 * kind, the layout root's path relative to the project, the remainder below that root, and the
 * branch or tag name, which is null for trunk. The static helpers test folder names without regard
 * to case.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LayoutLocation {
  private final LayoutType type;
  private final RepoPath path;
  private final RepoPath remainder;
  private final String name;

  public static String describe(LayoutLocation self) {
    if (self.type == LayoutType.TRUNK) {
      return "trunk";
    }
    if (self.type == LayoutType.BRANCH) {
      return "branch '" + self.name + "'";
    }
    // Any type that is neither TRUNK nor BRANCH is described as a tag.
    return "tag '" + self.name + "'";
  }

  public static boolean isTrunk(RepoPath path) {
    // Lower-cased before the comparison, so "Trunk" and "TRUNK" both count.
    return path.getName().toLowerCase().equals("trunk");
  }

  public static boolean isInBranchesDir(RepoPath path) {
    RepoPath parent = path.getParent();
    // A path with no parent can never be inside a branches folder.
    return (parent != null) && (parent.getName().toLowerCase().equals("branches"));
  }

  public static boolean isInTagsDir(RepoPath path) {
    RepoPath parent = path.getParent();
    return (parent != null) && (parent.getName().toLowerCase().equals("tags"));
  }

  public LayoutLocation(@NotNull LayoutType type, @NotNull RepoPath path, @NotNull RepoPath remainder, @Nullable String name) {
    this.type = type;
    this.path = path;
    this.remainder = remainder;
    this.name = name;
  }

  @Override
  public String toString() {
    return describe(this);
  }

  public LayoutType getType() {
    return type;
  }

  public RepoPath getPath() {
    return path;
  }

  public RepoPath getRemainder() {
    return remainder;
  }

  @Nullable
  public String getName() {
    return name;
  }
}
