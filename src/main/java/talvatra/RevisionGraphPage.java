/*
 * Builds the revision graph pane's two controls and stores them on the model. The top control is a
 * filter panel with author, branch/tag and message options. The main control is the tree view with
 * the graph column and the data columns. Tree selection changes are pushed into the merge colour
 * scheme and passed on to the model's selection listeners.
 */
package talvatra;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class RevisionGraphPage extends AbstractViewPane {

  final RevisionGraphModel model;

  RevisionGraphPage(final RevisionGraphModel page, final String key, final String label, final ItemKindSource itemKind) {
    super(key, label, itemKind);
    this.model = page;
  }

  @Override
  protected Control createTopControl(@NotNull final Composite parent) {
    final Composite c = SwtUtil.createComposite(parent);

    // The filter keys here match the keys the model registered in its constructor.
    model.filterPanel = new FilterPanel(model, model.searchFilters, model.modeController, model.treeView);
    model.filterPanel.addFilter(new FilterOption("Author", "author", model.searchFilters, model.filterPanel));
    model.filterPanel.addFilter(new FilterOption("Branch/Tag", "branch", model.searchFilters, model.filterPanel));
    model.filterPanel.addFilter(new FilterOption("Message", "message", model.searchFilters, model.filterPanel));
    
    final Control c2 = model.filterPanel.createControl(c);
    
    final GridBuilder gridBuilder = GridBuilder.create(c);
    gridBuilder.setNoMargins();
    gridBuilder.setNoSpacing();
    // Mac layouts get an extra platform margin.
    if (Platform.isMac()) {
      gridBuilder.addPlatformMargin();
    }
    gridBuilder.add(c2, 0, 0, 1, 1, false, true, false, true);
    
    return c;
  }

  @Override
  @NotNull
  protected Control createMainControl(@NotNull final Composite parent) {
    
    // The column gets defaultMode before the tree is built, replacing the scheme the model started
    // with.
    model.modeController.setColorScheme(model.defaultMode);

    final BorderedComposite content = BorderedComposite.create(parent);

    model.treeView = new CheckList(false, content.getInner());
    model.treeView.addColumn(model.modeController, true, 450);
    model.treeView.addColumn(new RevisionColumn5());
    model.treeView.addColumn(new BranchColumn());
    model.treeView.addColumn(new AuthorColumn(), true, 100);
    model.treeView.addColumn(new DateColumn2(model.eventSource), true, 125);
    model.treeView.addColumn(new PathColumn2(), true, 250);
    model.treeView.setHeaderVisible(false);
    model.treeView.setMinimumSize(new Point(200, 100));
    model.treeView.applySettings((model.messages.getTableSettingsFor("revisionGraph")));
    // The merge scheme's selection is updated on every change, but the tree is redrawn only while
    // that scheme is active; listeners then receive the selected node.
    model.treeView.addSelectionListener((SelectionChangeListener) () -> {
      final GraphNode selected = (GraphNode) model.treeView.getSelectedItem();
      model.mergeMode.setSelection(selected, model.currentGraph);
      if(model.modeController.getColorScheme() == model.mergeMode) {
        model.refreshTree();
      }

      for(final SelectionListener2 listener : model.listeners) {
        listener.onSelect(selected);
      }
    });

    // Installs a selection preserver keyed by branch name and author through NodeKeyFunction;
    // finishSetup runs after all columns and listeners are added.
    SelectionPreserver.install(model.treeView, new NodeKeyFunction(this, true), true);
    model.treeView.finishSetup();

    final Composite pane = content.getOuter();

    return pane;
  }

  @Override
  protected Set getFocusControls() {
    return Collections.singleton(model.treeView.getControl());
  }

  @Override
  public boolean isClosable() {
    // The pane cannot be closed.
    return false;
  }

}
