/*
 * A context action, allowed only when every selected item is allowed. It collects the selected
 * items' paths and submits an executable-property query to the task executor; node selections do
 * nothing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ExecutablePropertyAction extends ContextAction {
  public ExecutablePropertyAction(@NotNull ActionState context, @NotNull ActionContext componentName) {
    super(context, componentName);
    if (context == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (componentName == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    // Initialisation runs only after both arguments pass their null checks.
    this.init();
  }

  @Override
  protected boolean isApplicable(ItemList itemList, NodeSet nodeSet) {
    return itemList.allAllowed();
  }

  @Override
  protected void performOnNodes(ActionState context, NodeSet nodeSet) {
  }

  @Override
  protected void performOnItems(ActionState result, ItemList state) {
    TaskExecutor.submit(this.context, new ExecutablePropertyQuery(PathCollector.collect(state.getItems(), false, true), this.context));
  }
}
