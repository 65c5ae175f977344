package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Context action that adds the selected unversioned items to the ignore lists of their directories, asking for the name or pattern when one item is selected and for a confirmation otherwise. */
public final class IgnoreSelectionAction extends ContextAction {
    private final IgnoreActions ignoreActions;

    public IgnoreSelectionAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        this.ignoreActions = new IgnoreActions(context);
        // Called last, once ignoreActions is set.
        this.initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Only unversioned items can be ignored.
        return items.allInStates(Collections.singleton(Sets.UNVERSIONED));
    }

    /**
     * Selected nodes are left alone; only item selections are ignored.
     */
    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        DialogDisplayer displayer = this.context.getDialogDisplayer();
        // With a single item, a dialog proposes a name and the ok task ignores by the entered name
        // or pattern.
        if (items.isSingle()) {
            List paths = PathCollector.collect(items.getItems(), false, true);
            IgnoreEntryDialog dialog = new IgnoreEntryDialog(IgnoreActions.getInitialName(paths), displayer);
            dialog.setOkTask(new IgnoreWithDialogTask(this.ignoreActions, paths, dialog));
            // Returns so that the confirmation prompt is not also shown.
            return;
        }
        // Starts true, so the directory message is used only when every item is a directory. Each
        // item must be an Entry.
        boolean directories = true;
        for (Object item : items.getItems()) {
            directories &= ((Entry) item).isDirectory();
        }
        PromptDialog prompt = new PromptDialog(IgnoreMessages.getIgnoreKey(),
                directories ? IgnoreMessages.getIgnoreConfirmMessage(true) : IgnoreMessages.getIgnoreFilesConfirmMessage(), null,
                IgnoreMessages.getIgnoreTitle(), false, null, displayer);
        // Initialized before its ok task is set.
        prompt.initialize();
        // Each item is ignored by its own name; the paths are collected in the background.
        prompt.setOkTask(new IgnoreFilesTask(this.ignoreActions, items.getItems()));
    }
}
