/*
 * Tab page for the repository tree. createControl asks the tree view to build the tree inside the
 * given container. getItems names the tree widget as the tab's only item, and the tab can never be
 * collapsed.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Tab with the repository tree filling its pane; the tree is returned to the caller.
 */
class DirectoriesTab2 extends TabPage {
  final RepositoryTreeView model;
  final RepositoryBrowserWindow window;

  DirectoriesTab2(RepositoryBrowserWindow window, String id, String tabTitle, ItemKindSource kindSource, RepositoryTreeView model) {
    super(id, tabTitle, kindSource);
    this.model = model;
    this.window = window;
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull Composite container) {
    if (container == null) {
        throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    } else {
      // 180x150 is the tree's preferred size in the pane.
      Control result = model.createTree(new Point(180, 150), container);
      // The tree view must return a control; a null result fails here rather than reaching the tab
      // container.
      if (result == null) {
        throw new IllegalStateException(String.format("@NotNull method must not return null"));
      }
      return result;
    }
  }

  @Override
  protected Set getItems() {
    // A set of exactly one element, the tree widget; Collections.singleton gives an immutable set.
    return Collections.singleton(model.getTreeWidget());
  }

  @Override
  public boolean isCollapsible() {
    return false;
  }
}
