package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps the tree selection model so dialog actions can query it and whether it is enabled.
 */
final class ChangeNode extends TreeNodeBase {

  private final TreeModelBinding bridge;

  public ChangeNode(SelectionModel selectionModel) {
    bridge = new TreeModelBinding(this, selectionModel, false);
  }

  public SelectionModel getTreeModel() {
    return bridge.getTreeModel();
  }

  public boolean isEnabled() {
    return bridge.isEnabled();
  }

  /** Whether the selection is an aggregate of file entries rather than a single directory. */
  public boolean isAggregate() {
    return getSelection().getDirectory() == null;
  }

  /** What the tree's selection holds now. */
  @NotNull
  public Selection getSelection() {
    SelectionModel model = getTreeModel();
    Object root = model.getRootDirectory();
    return new Selection(model.getSelectedItems(), root instanceof DirectoryNode2 ? (DirectoryNode2) root : null);
  }

  /** The selected directory or file entries of the compare tree, with the tree's root directory. */
  static final class Selection {
    private final Set values;
    @Nullable
    private final DirectoryNode2 root;

    Selection(@NotNull Set values, @Nullable DirectoryNode2 root) {
      this.values = values;
      this.root = root;
    }

    /** The directory when exactly one is selected, else null. */
    @Nullable
    public DirectoryNode2 getDirectory() {
      if (values.size() != 1) {
        return null;
      }
      Object value = values.iterator().next();
      return value instanceof DirectoryNode2 ? (DirectoryNode2) value : null;
    }

    /** The selected file entries (ChangeEntry). */
    @NotNull
    public List getFileEntries() {
      List entries = new ArrayList();
      for (Iterator iterator = values.iterator(); iterator.hasNext(); ) {
        Object value = iterator.next();
        if (value instanceof ChangeEntry) {
          entries.add(value);
        }
      }
      return entries;
    }

    /** The root directory of the compare tree, null while it shows none. */
    @Nullable
    public DirectoryNode2 getRootDirectory() {
      return root;
    }
  }
}
