/*
 * Action that deletes the change set behind the selected ChangeSetNode after asking for
 * confirmation. create returns null when prefs are disabled, and isEnabled requires both the base
 * checks and a ChangeSetNode as the fallback node. perform delegates to runAction, which shows a
 * ConfirmDialog whose DeleteChangeSetConfirmation queues the actual work.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetDeleteCommand extends BaseAction {

	/**
	 * Package-visible so DeleteChangeSetConfirmation can reach the runnable queue, revision and
	 * project state.
	 */
	final ActionContext context;

	@Nullable
	public static ChangeSetDeleteCommand create(@NotNull ActionState actionstate, ActionContext actioncontext) {
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (!actioncontext.getPrefs().isEnabled()) {
			return null;
		} else {
			return new ChangeSetDeleteCommand(actionstate, actioncontext);
		}
	}

	private ChangeSetDeleteCommand(@NotNull ActionState actionstate, ActionContext actioncontext) {
		super(actionstate);
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		context = actioncontext;
		initialize();
	}

	protected void runAction(@NotNull ActionState actionstate) {

		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		WorkingCopyState workingcopystate = context.getWorkingCopyState();
		// The cast relies on isEnabled having accepted this same fallback as a ChangeSetNode.
		ChangeSetNode changesetnode = (ChangeSetNode) actionstate.getFallback(true);
		DialogDisplayer dialogdisplayer = context.getDialogDisplayer();
		// The confirmation callback receives the displayer, working copy state and node captured
		// here.
		new ConfirmDialog("Delete", "Do you want to delete this change set?", "This will not delete the files associated with the change set.", "Delete", false, null, dialogdisplayer).show(new DeleteChangeSetConfirmation(this, dialogdisplayer, workingcopystate, changesetnode));
	}

	@Override
	protected boolean isEnabled(@NotNull ActionState actionstate) {
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (!super.isEnabled(actionstate)) {
			return false;
		} else {
			return actionstate.getFallback(true) instanceof ChangeSetNode;
		}
	}

	@Override
	protected void perform(@NotNull ActionState obj) {
		if (obj == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			runAction((ActionState) obj);
			return;
		}
	}

}
