/*
 * Context action for item selections. When performed, it reads the client's EolStyle configuration
 * and runs an EolStyleQuery over the paths collected from the selected items. Node selections do
 * nothing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class BugtraqPropertyAction extends ContextAction {

  private final ProjectProvider projectProvider;

  public BugtraqPropertyAction(@NotNull ActionState state, @NotNull ProjectProvider projectProvider, @NotNull ActionContext node) {

    super(state, node);
    this.projectProvider = projectProvider;

    initialize();
  }

  @Override
  protected boolean isApplicable(ItemList items, NodeSet nodes) {
    // Applies only when every selected item is allowed.
    return items.allAllowed();
  }

  @Override
  protected void performOnNodes(ActionState state, NodeSet nodes) {
    // nothing to do
  }

  @Override
  protected void performOnItems(ActionState state, ItemList items) {
    // The context is created just to read the configuration. It is released before the query runs,
    // and only the EolStyle value is kept.
    ClientContext clientContext = context.getItemRevision().createContext();
    EolStyle eolStyle = clientContext.getConfig();
    clientContext.release();
    ActionRunner.execute(context, new EolStyleQuery(PathCollector.collect(items.getItems(), false, true), context, eolStyle));
  }
}
