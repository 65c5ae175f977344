package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * List model over the branch tree's roots that relays tree changes to its listeners.
 */
final class BranchListModel extends ListModelBase {

  private final BranchTree model;

  public BranchListModel(BranchTree model) {
    this.model = model;
    model.addListener(new BranchListListener(this));
  }

  @NotNull
  public List getBranches() {
    final List roots = model.getRoots();
    if (roots == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return roots;
  }
}
