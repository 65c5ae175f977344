/*
 * Base cell handler for branch tree rows that returns itself as its own handler. fill casts the
 * node to BranchSpec and appends its branch label, or its name when no branch is set, to the sink.
 * getValue goes through lookup, which yields null unless a subclass overrides it.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class BranchHandlerBase extends ItemRenderer implements CellHandler {
   protected BranchHandlerBase() {
   }

   @Nullable
   public CellValue lookup(@NotNull BranchSpec spec, @NotNull CellContext context) {
      return null;
   }

   public void apply(@NotNull BranchSpec spec, @NotNull CellContext context, @NotNull ProgressSink2 key) {
      // A set branch takes precedence over the name; with neither set, nothing is appended.
      if(spec.branch != null) {
         key.append(spec.branch.getLabel());
      } else if(spec.name != null) {
         key.append(spec.name);
      }

   }

   @Override
   @Nullable
   public CellHandler getCellHandler() {
      return this;
   }

   @Override
   public void fill(@NotNull TreeNode node, @NotNull CellContext context, @NotNull ProgressSink2 key) {
      // Any node that is not a BranchSpec throws ClassCastException here and in getValue.
      this.apply((BranchSpec)node, context, key);
   }

   @Override
   @Nullable
   public CellValue getValue(@NotNull TreeNode node, @NotNull CellContext context) {
      return this.lookup((BranchSpec)node, context);
   }
}
