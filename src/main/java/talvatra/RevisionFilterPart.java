/*
 * Wires up the LogController through its two parts. createMainPanel creates the table, the tool
 * bar, the properties view and the clock binding. createFilterPanel adds a titled search field
 * backed by a FilterDataSource. The filter panel reads controller.table when it builds the data
 * source, so it gets the table only if the main panel already exists. Selection changes reach the
 * controller's listeners through SelectionHandler, and model changes refresh the data source
 * through ModelChangeListener2.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

class RevisionFilterPart extends AbstractPanel {
  final LogController controller;

  RevisionFilterPart(final LogController controller, final String text, final String tabName, final ItemKindSource selection) {
    super(text, tabName, selection);
    this.controller = controller;
  }

  @Override
  protected Control createFilterPanel(@NotNull final Composite composite) {
    final Composite panel = SwtUtil.createPanel(composite);

    final Control label = controller.colorPalette.createHeader("Revision Filter", true, 200, panel);
    final GridBuilder layout = GridBuilder.of(panel);
    layout.applyDefaults();
    layout.clearSpacing();
    layout.place(label, 0, 0, false, true, false, true);

    final FilterColumnsSetup configurer = new FilterColumnsSetup(this);

    // Replaces any data source set earlier; FilterColumnsSetup supplies its author and message
    // columns.
    controller.dataSource = new FilterDataSource(controller.model, controller.colorPalette, controller.table, configurer);
    controller.dataSource.configure(controller.executorConfig);
    final Text field = new Text(panel, org.eclipse.swt.SWT.SEARCH | org.eclipse.swt.SWT.ICON_SEARCH | org.eclipse.swt.SWT.ICON_CANCEL);
    layout.place(field, 0, 1, false, true, true, true);
    ((FilterDataSource) controller.dataSource).bindField(field);
    controller.dataSource.addListener(new SelectionHandler(this, panel));
    controller.model.addListener(new ModelChangeListener2(this));

    return panel;
  }

  @Override
  @NotNull
  protected Control createMainPanel(@NotNull final Composite composite) {
    final PanelParts parts = PanelParts.create(composite);

    controller.table = new CheckList(false, parts.getTableArea());
    controller.toolbar = MenuContainer.create(parts.getMainPanel());
    controller.toolbar.moveAbove(parts.getTableArea());
    // The properties view shares the controller's model and the new table, so its checkbox clicks
    // change the collapse state seen by the rest of the panel.
    controller.view = new PropertiesView(this.controller.repository, this.controller.filterSettings, controller.table, this.controller.columnSettings, this.controller.storage, this.controller.model);
    controller.view.attachListeners();
    // This is the clock whose handle LogController.showLoading and hideLoading switch to busy.
    controller.clock.bind(controller.table.getTimerTarget());

    final Composite mainPanel = parts.getMainPanel();
    return mainPanel;
  }

  @Override
  protected Set getChangeKeys() {
    return Collections.singleton(controller.table.getKey());
  }

  @Override
  public boolean isCacheable() {
    return false;
  }
}
