/*
 * Declares the tab folder layout: one group holding the directories and files panes, under the
 * same names the pages are added with.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class CompareTabFolder extends TabFolderBase {

  final CompareDialog dialog;

  CompareTabFolder(CompareDialog dialog, Composite parent, TabFolderSettings persister) {
    super(parent, persister);
    this.dialog = dialog;
  }

  @Override
  @NotNull
  protected LayoutSpec createLayout() {
    LayoutSpec layouts = LayoutSpecs.create();

    LayoutSpec repositories = new LayoutSpec();

    repositories.addPane("directories", 1, 3, true);
    repositories.addPane("files", 3, 2, true);

    layouts.addChild(repositories);
    return layouts;
  }
}
