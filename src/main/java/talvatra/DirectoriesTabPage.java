/*
 * Tab page that places the dialog's tree in a tab content area and reports the tree's panel id as
 * its only panel. The page is not resizable.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class DirectoriesTabPage extends ComparePageBase {

  final CompareDialog dialog;

  DirectoriesTabPage(CompareDialog dialog, String name, String description, ItemKindSource rootModel) {
    super(name, description, rootModel);
    this.dialog = dialog;
  }

  @Override
  @NotNull
  protected Control createMainControl(@NotNull Composite parent) {
    TabContent tabs = TabContent.create(parent);

    // dialog.tree must already be set when this runs; CompareDialog creates the tree before adding
    // the pages.
    dialog.tree.createControl(true, new Point(180, 150), tabs.getContentParent());

    Composite res = tabs.getComposite();
    return res;
  }

  @Override
  protected Set getPanelIds() {
    return Collections.singleton(dialog.tree.getPanelId());
  }

  @Override
  public boolean isResizable() {
    return false;
  }
}
