/*
 * Tree node for a branch row: either a named group of branches or a single branch, with an empty
 * root holding neither. The with-methods create the child, attach it to the receiver and return
 * the child, so callers can build nested levels.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BranchSpec extends TreeNode {
   public final String name;
   public final UF branch;
   public final List branches;
   public int mode;

   public static BranchSpec empty() {
      return new BranchSpec(null, null, null);
   }

   private BranchSpec(@Nullable String name, @Nullable UF branch, @Nullable List branches) {
      this.name = name;
      this.branch = branch;
      this.branches = branches;
   }

   public BranchSpec withNamedBranches(@NotNull String name, List branches) {
      // The list is wrapped read-only, but changes made through the caller's own list still show
      // through the view.
      BranchSpec res = new BranchSpec(name, null, Collections.unmodifiableList(branches));
      this.addChild(res);
      return res;
   }

   public BranchSpec withBranch(@NotNull UF branch) {
      BranchSpec res = new BranchSpec(null, branch, null);
      this.addChild(res);
      return res;
   }
}
