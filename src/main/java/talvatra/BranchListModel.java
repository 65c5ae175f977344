package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The branches and tags selected in the branch tree's view; relays tree changes to its listeners.
 */
final class BranchListModel extends ListModelBase {

  private final BranchTree model;
  private List selection = new ArrayList();

  public BranchListModel(BranchTree model) {
    this.model = model;
    model.addListener(new BranchListListener(this));
  }

  /** Selects the given branches and tags (TreeItem) and tells the listeners. */
  public void setSelection(@NotNull List items) {
    selection = new ArrayList(items);
    notifyListeners();
  }

  @NotNull
  public List getBranches() {
    final List roots = selection;
    if (roots == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return roots;
  }
}
