/*
 * Singleton branch entry labelled "All Branches", reachable only through the shared filter ALL.
 */
package talvatra;

public class AllBranches implements UF {
   public static final BranchFilter ALL = BranchFilter.of(new AllBranches());

   private AllBranches() {
   }

   @Override
   public String getLabel() {
      return "All Branches";
   }
}
