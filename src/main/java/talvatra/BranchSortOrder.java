/*
 * Base for the selectable branch orderings: each order is a named option that also serves as a
 * Comparator. There are two shared instances, one sorting by name and one by revision.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BranchSortOrder extends NamedOption implements Comparator {

  public static final BranchSortOrder byName = new NameSortOrder("Sort by Name");
  public static final BranchSortOrder byRevision = new RevisionSortOrder("Sort by Revision");

  /**
   * Read-only list in menu order, with name first.
   */
  public static final List all = Collections.unmodifiableList(Arrays.asList(new BranchSortOrder[] {BranchSortOrder.byName, BranchSortOrder.byRevision}));

  BranchSortOrder(String name) {
    super(name);
  }
}
