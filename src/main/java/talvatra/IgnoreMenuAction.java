package talvatra;

import java.io.File;
import java.util.List;

/**
 * Menu action that ignores selected unversioned files or directories, asking for a name when one
 * item is selected.
 */
public final class IgnoreMenuAction implements FileActionHandler {
    private final MenuNames menu;

    public static void register(CommandRegistry registry, CommandContext context) {
        registry.add("ignore", new IgnoreMenuAction(context), Localizer.translate("Ignore"), "Local");
    }

    private IgnoreMenuAction(CommandContext context) {
        this.menu = context.getTree().getRootNode().getMenuNames();
    }

    @Override
    public CommandState getState(FileSelection selection) {
        // Disabled for an empty selection or if any item is not unversioned file or directory.
        if (selection.getFiles().isEmpty()) {
            return CommandState.DISABLED;
        }
        for (File file : (List<File>) selection.getFiles()) {
            if (!selection.entryFor(file).isAllowed(IgnoreOperation.ignoreKinds, IgnoreOperation.ignoreTypes)) {
                return CommandState.DISABLED;
            }
        }
        return CommandState.ENABLED;
    }

    @Override
    public void handle(FileSelection selection, ExecutionContext context, ActionMode mode, Project project, ResultLog results) {
        List files = selection.getTargets(context.getSelectedFiles());
        IgnoreOperation ignoreOperation = null;
        // A single item first confirms adding unversioned parents, then asks for a name;
        // cancelling either step stops the action.
        if (selection.isSingle()) {
            if (IgnoreMenuAction.hasUnversionedParent(selection) && !context.confirm(new IgnoreParentPromptFactory(this))) {
                return;
            }
            IgnoreEntryDialog dialog = (IgnoreEntryDialog) context.openDialog(new IgnoreEntryDialogFactory(this, files));
            if (dialog == null) {
                return;
            }
            ignoreOperation = new IgnoreOperation(files, dialog.getEnteredName());
        } else {
            // Several items are ignored by their own names after one confirmation, whose message
            // depends on unversioned parents.
            boolean multiple = files.size() > 1;
            String message = IgnoreMenuAction.hasUnversionedParent(selection) ? IgnoreMessages.getNoVersionedParentMessage(multiple) : IgnoreMessages.getIgnoreParentHint(this.menu);
            if (!context.confirm(new IgnoreChoicePromptFactory(this, multiple, message))) {
                return;
            }
            ignoreOperation = new IgnoreOperation(files, null);
        }
        context.execute(ignoreOperation, MessageCatalog.get("Ignore", true));
    }

    private static boolean hasUnversionedParent(FileSelection selection) {
        for (File file : (List<File>) selection.getFiles()) {
            // Every selected file is assumed to have a parent directory; Checks.notNull enforces
            // that.
            if (!selection.entryFor((File) Checks.notNull(file.getParentFile())).isAllowed(StatusKind.VERSIONED, ItemType.DIRECTORY_TYPES)) {
                return true;
            }
        }
        return false;
    }

}
