/*
 * A context action, allowed only when every selected item is allowed. It collects the selected
 * items' paths and submits a MIME-type query; node selections do nothing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class MimeTypeAction extends ContextAction {
  public MimeTypeAction(@NotNull ActionState state, @NotNull ActionContext context) {
    super(state, context);
    if (state == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (context == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    this.init();
  }

  @Override
  protected boolean isApplicable(ItemList itemList, NodeSet nodeSet) {
    return itemList.allAllowed();
  }

  @Override
  protected void performOnNodes(ActionState items, NodeSet nodes) {
  }

  @Override
  protected void performOnItems(ActionState context, ItemList items) {
    // The query gets the action's own context field, not the method's context parameter.
    TaskExecutor.submit(this.context, new MimeTypeQuery(PathCollector.collect(items.getItems(), false, true), this.context));
  }
}
