/*
 * Handles an action that is enabled for a single matching item, a single allowed node, or a
 * selection whose files were all added. Each of the three perform paths reduces its input to one
 * SelectionItem. It then runs a PropertyStatusCollector for that item's paths through
 * TaskExecutor.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PropertyActionHandler extends SelectionAction {

	private final PropertyHistoryHolder selection;

	public PropertyActionHandler(@NotNull final ActionState item, @NotNull final PropertyHistoryHolder selection, @NotNull final ActionContext context) {
		super(item, context);

		this.selection = selection;

		// Runs after the field is assigned, so the enabled state is correct from construction.
		updateEnabledState();
	}

	@Override
	protected boolean isApplicable(@NotNull final ItemList tree, @NotNull final NodeSet nodes,
	                               @NotNull final NodeSelection selection) {

		final boolean fileReadOnly = tree.isSingle() && tree.hasItemsAllMatch();
		final boolean dirReadOnly = nodes.isSingleAllowed(true);
		final boolean fileReadWrite = selection.allFilesAdded(true);

		// Any one of the three conditions is enough to enable the action.
		return fileReadOnly || dirReadOnly || fileReadWrite;
	}

	@Override
	protected void performOnNodes(@NotNull final ActionState state, @NotNull final NodeSet nodes) {
		openPropertiesDialog(nodes.getSingle());
	}

	@Override
	protected void performOnItems(@NotNull final ActionState state, @NotNull final ItemList items) {
		openPropertiesDialog((FileSelectionItem) Preconditions.assertNotNull(items.getSingle()));
	}

	@Override
	protected void performOnSelection(@NotNull final ActionState state, @NotNull final NodeSelection selection) {
		openPropertiesDialog(selection.getTarget());
	}

	private void openPropertiesDialog(final SelectionItem selectedPaths) {
		// this.selection is the PropertyHistoryHolder field, not the NodeSelection parameter of
		// the methods above.
		final PropertyStatusCollector action = new PropertyStatusCollector(selectedPaths.getPaths(), this.selection, context);

		TaskExecutor.execute(context, action);
	}
}
