/*
 * Holds the branch filter the user chose, starting at AllBranches.ALL, and fires the registered
 * listeners on each select. Before a new filter is stored, the outgoing one is recorded in a
 * recent list unless it is ALL or equals the filter built from the source's current branch.
 * getBranches resolves the selection to branch items, asking the source directly when ALL is
 * selected.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class BranchSelectionModel {
   private final RenderCache listeners = new RenderCache();
   private final List recent = new ArrayList();
   private final PathResolver2 source;
   private final BranchFilter initial;
   private BranchFilter selected;

   public BranchSelectionModel(@NotNull PathResolver2 source) {
      this.selected = AllBranches.ALL;
      this.source = source;
      // Filter for the branch that is current at construction; used only to keep that filter out
      // of the recent list.
      this.initial = BranchFilter.of(source.getCurrentBranch());
   }

   @NotNull
   public BranchFilter getSelected() {
      return this.selected;
   }

   public void reset() {
   }

   public void select(@NotNull BranchFilter selected) {
      this.recordRecent();
      this.selected = selected;
      // Listeners fire after the field is updated, so they see the new selection.
      this.listeners.fire(this);
   }

   public void addListener(@NotNull ModelListener listener) {
      this.listeners.add(listener);
   }

   public Set getBranches() {
      if(this.selected == AllBranches.ALL) {
         return this.source.getAllBranches();
      } else {
         HashSet branches = new HashSet();
         Iterator iter = this.selected.getBranches().iterator();

         while(iter.hasNext()) {
            UF branch = (UF)iter.next();
            // Each branch of a specific filter is cast to BranchItem; any other UF implementation
            // here throws ClassCastException.
            branches.add((BranchItem)branch);
         }

         return branches;
      }
   }

   private void recordRecent() {
      if(this.selected != AllBranches.ALL) {
         if(!Objects.equals(this.selected, this.initial)) {
            // Removing before adding moves a repeated selection to the end, so each filter appears
            // once, most recent last.
            this.recent.remove(this.selected);
            this.recent.add(this.selected);
         }
      }
   }
}
