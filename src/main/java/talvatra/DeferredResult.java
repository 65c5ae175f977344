/*
 * Carries the node kind found by a background property query to the UI step, where runInEdt passes
 * it, with the dialog context, to the collector's runPropertyDialog.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DeferredResult implements EdtAction
{
    final NodeKindType result;
    final PropertyStatusCollector owner;

    DeferredResult(PropertyStatusCollector owner, NodeKindType result)
    {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void runInEdt(@NotNull DialogDisplayer context)
    {
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		this.owner.runPropertyDialog(this.result, context);
    }
}
