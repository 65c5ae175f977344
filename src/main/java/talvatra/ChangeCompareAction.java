package talvatra;

import org.jetbrains.annotations.NotNull;

/** The change comparison of a modified directory: its BASE properties against its working copy properties, compared in the project's work queue. */
final class ChangeCompareAction {

    /**
     * Holds only the static perform; never instantiated.
     */
    private ChangeCompareAction() {
    }

    public static void perform(@NotNull Entry entry, @NotNull ProjectContext2 context, @NotNull CompareContext compareContext,
                               @NotNull ProgressSink queue, @NotNull ActionContext model) {
        DialogDisplayer displayer = model.getDialogDisplayer();
        ShowPropertiesAction action = new ShowPropertiesAction(entry.getLocation(), displayer, model.getItemRevision(),
                compareContext, context.getTreeModel());
        // The comparison runs as a queued task titled Compare Properties, showing its dialogs
        // through the model's displayer.
        TaskRunner.start(TaskExecutor.createTask(model, action), queue, "Compare Properties", true, false, displayer);
    }
}
