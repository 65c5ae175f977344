/*
 * Base for toggle actions that each flip one flag of the current project's view filter, with
 * subclasses choosing the flag through isFlagSet and setFlag. The IfVersioned factories return
 * null when the preferences hide the action. The action is enabled only with a current project and
 * a non-empty change set, and keeps its selected state equal to the flag. Toggling writes the
 * flag, updates the selection model, reselects the node of the first change-set item and then
 * notifies the strategy.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ViewFlagToggleAction extends BaseAction {
	private final ToggleStrategy strategy;
	private final SelectionModel selectionModel;
	protected final ProjectProvider projects;

	protected abstract boolean isFlagSet(@NotNull ViewFilter viewFilter);

	protected abstract void setFlag(@NotNull ViewFilter viewFilter, boolean value);

	public static ViewFlagToggleAction createRecursiveToggle(@NotNull ActionState actionState, SelectionModel selectionModel,
			ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		return new ViewRecursiveToggleAction(actionState, selectionModel, projects, strategy);
	}

	public static ViewFlagToggleAction createIgnoredToggle(@NotNull ActionState actionState, SelectionModel selectionModel,
			ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		return new IgnoredToggle(actionState, selectionModel, projects, strategy);
	}

	@Nullable
	public static ViewFlagToggleAction createRecursiveToggleIfVersioned(@NotNull ActionState actionState, ActionContext actionContext, SelectionModel selectionModel,
			ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		if (!actionContext.getPrefs().isVisible()) {
			return null;
		}

		return new RecursiveToggleIfVersioned(actionState, selectionModel, projects, strategy);
	}

	@Nullable
	public static ViewFlagToggleAction createIgnoredToggleIfVersioned(@NotNull ActionState actionState, ActionContext actionContext, SelectionModel selectionModel,
			ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		if (!actionContext.getPrefs().isVisible()) {
			return null;
		}

		return new IgnoredToggleIfVersioned(actionState, selectionModel, projects, strategy);
	}

	public static ViewFlagToggleAction createUnchangedToggle(@NotNull ActionState actionState, SelectionModel selectionModel,
			ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		return new UnchangedToggle(actionState, selectionModel, projects, strategy);
	}

	public static ViewFlagToggleAction createAssignedToggle(@NotNull ActionState actionState, SelectionModel selectionModel,
			ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		return new AssignedToggle(actionState, selectionModel, projects, strategy);
	}

	protected ViewFlagToggleAction(@NotNull ActionState actionState, @NotNull SelectionModel selectionModel,
			@NotNull ProjectProvider projects, @NotNull ToggleStrategy strategy) {
		super(actionState);
		this.selectionModel = selectionModel;
		this.projects = projects;
		this.strategy = strategy;

		// Starts enabled before updateState runs.
		setEnabled(true);

		updateState();
	}

	@Override
	protected boolean isEnabled(@NotNull ActionState actionState) {
		// Does not consult the base class check; the result rests only on the project and the
		// change set.
		final Project project = projects.getProject();
		if (project == null) {
			return false;
		}

		final ChangeSet changeSet = (ChangeSet) selectionModel.getChangeSet();
		if (changeSet == null || changeSet.getItems().isEmpty()) {
			return false;
		}

		final ViewFilter viewFilter = project.getViewFilter();
		setFlag(viewFilter, isFlagSet(viewFilter)); // re-applies the current value

		// Syncs the selected state with the flag each time the enabled state is computed.
		setSelected(isFlagSet(viewFilter));

		return true;
	}

	@Override
	protected final void perform(@NotNull ActionState actionState) {
		final ViewFilter viewFilter = Preconditions.checkNotNull(projects.getProject()).getViewFilter();
		// The new value is the inverse of the selected state, and selected is then read back from
		// the filter; for example, selected true sets the flag false and leaves selected false.
		setFlag(viewFilter, !isSelected());
		setSelected(isFlagSet(viewFilter));

		// Runs before the node lookup, so findNode works on the updated model.
		selectionModel.update();

		// reselect the node of the first item, if one is found
		final ChangeSet changeSet = (ChangeSet) Preconditions.checkNotNull(selectionModel.getChangeSet());
		// Takes the first item; isEnabled requires the change set to be non-empty.
		final TreeNode nodeToSelect = selectionModel.findNode((ChangeSetItem) changeSet.getItems().iterator().next());
		if (nodeToSelect != null) {
			selectionModel.select(nodeToSelect);
		}

		// Notified last, after the view and the selection reflect the new flag.
		strategy.notifyChanged();
	}

	@Override
	protected boolean requiresSelection() {
		// The action can run without any tree selection.
		return false;
	}
}
