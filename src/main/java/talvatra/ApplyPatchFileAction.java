package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies a patch file to the selected directory (or the directory of the selected files), the one
 * a patch of local changes is made relative to: asks for the patch file and options, then patches as
 * an operation of the output panel.
 */
public final class ApplyPatchFileAction extends BaseAction {
    private final PatchSettingsProvider settingsProvider;
    private final ActionContext actionContext;

    public ApplyPatchFileAction(@NotNull ActionState state, @NotNull PatchSettingsProvider settingsProvider, @NotNull ActionContext actionContext) {
        super(state);
        this.settingsProvider = settingsProvider;
        this.actionContext = actionContext;
        initialize();
    }

    @Override
    protected boolean isEnabled(@NotNull ActionState state) {
        // The action is enabled only with a working copy state and a target, so perform rarely
        // sees a null target.
        return super.isEnabled(state) && this.actionContext.getWorkingCopyState() != null && getTarget(state) != null;
    }

    @Override
    protected void perform(@NotNull ActionState state) {
        // The target is looked up again here because the selection may have changed since
        // enabling. A missing target ends the action silently.
        final PathNode target = getTarget(state);
        if (target == null) {
            return;
        }
        // The location is taken before the dialog opens, so the patch goes to the directory
        // selected now.
        final RepositoryLocation location = target.getLocation();
        final ApplyPatchDialog dialog = new ApplyPatchDialog(this.actionContext, this.settingsProvider.getSettings(), this.actionContext.getDialogDisplayer());
        dialog.execute(new BackgroundTask() {
            @Override
            protected void run() {
                // The patch runs as a change execution only after the dialog is accepted;
                // cancelling the dialog runs nothing.
                ChangeExecutor.execute(actionContext, (client, execution, input, progress, cancel) -> {
                    // Strip count 0: the paths of the patch are taken relative to the target directory. Every file of the
                    // patch is applied (the callback filters none out); the notifications report what was patched.
                    client.forSink(execution.sinkFor(progress, cancel)).createPatch(dialog.getPatchFile(), location, false,
                            dialog.isReverse(), dialog.isIgnoreWhitespace(), false, (pathFromPatchFile, patchPath, rejectPath) -> false);
                    // The target is reported as changed: it is scanned again after the command, and the project's view reloads.
                    input.add(location);
                    return null;
                }, PatchLabels.getApplyPatchLabel());
            }
        });
    }

    @Nullable
    private static PathNode getTarget(@NotNull ActionState state) {
        // A single selected node wins. Otherwise the common parent of the selected items is used,
        // and null disables the action.
        final PathNode node = state.getNodeSet().getSingle();
        return node != null ? node : state.getItemList().getCommonParent();
    }
}
