/*
 * Menu command that ignores unversioned files and directories. register adds it under the "ignore"
 * id. getState enables it only when every selected file passes the IgnoreOperation kind and type
 * sets. handle confirms through dialogs shown by the context; a null result from showDialog ends
 * the command with no change. Otherwise it submits an IgnoreOperation for the extracted targets. A
 * single selection may set an explicit name, while a larger one always ignores each target under
 * its own name.
 */
package talvatra;

import java.io.File;
import java.util.List;

public final class IgnoreMenuAction implements FileActionHandler {
    private final MenuNames menu;

    public static void register(CommandRegistry registry, ShellContext context) {
        registry.add("ignore", new IgnoreMenuAction(context), Localizer.translate("Ignore"), "Local");
    }

    private IgnoreMenuAction(ShellContext context) {
        this.menu = context.getMenuNames();
    }

    @Override
    public CommandState getState(FileSelection selection) {
        // With nothing selected there is nothing to ignore, so the command is disabled.
        if (selection.getFiles().isEmpty()) {
            return CommandState.DISABLED;
        }
        // One disallowed entry disables the whole command, for example a versioned file among
        // unversioned ones.
        for (File file : (List<File>) selection.getFiles()) {
            if (!selection.entryFor(file).isAllowed(IgnoreOperation.ignoreKinds, IgnoreOperation.ignoreTypes)) {
                return CommandState.DISABLED;
            }
        }
        return CommandState.ENABLED;
    }

    @Override
    public void handle(FileSelection selection, FileCommandContext context, ActionMode mode, Project project, Logger logger) {
        List files = WorkingPath.extractTargets(selection.getTargets(context.getTargets()));
        IgnoreOperation ignoreOperation = null;
        if (selection.isSingle()) {
            // The extra parent prompt appears only when some parent is not a versioned directory;
            // cancelling it stops before the name dialog.
            if (IgnoreMenuAction.hasUnversionedParent(selection) && context.showDialog(new IgnoreParentPromptFactory(this)) == null) {
                return;
            }
            IgnoreEntryDialog dialog = (IgnoreEntryDialog) context.showDialog(new IgnoreEntryDialogFactory(this, files));
            if (dialog == null) {
                return;
            }
            // A null entered name means each file is ignored under its own name in its parent's
            // svn:ignore.
            ignoreOperation = new IgnoreOperation(files, dialog.getEnteredName());
        } else {
            // multiple counts extracted targets, not selected files, and only switches the
            // confirmation to plural wording.
            boolean multiple = files.size() > 1;
            // A missing versioned parent gets the warning that parents will be added; otherwise
            // the user gets a hint on where to edit the property later.
            String message = IgnoreMenuAction.hasUnversionedParent(selection) ? IgnoreMessages.getNoVersionedParentMessage(multiple) : IgnoreMessages.getIgnoreParentHint(this.menu);
            if (context.showDialog(new IgnoreChoicePromptFactory(this, multiple, message)) == null) {
                return;
            }
            ignoreOperation = new IgnoreOperation(files, null);
        }
        context.submit(ignoreOperation, Operation.of(MessageCatalog.get("Ignore", true)));
    }

    /**
     * Returns true at the first file whose parent entry is not a versioned directory, and false
     * when every parent is one.
     */
    private static boolean hasUnversionedParent(FileSelection selection) {
        for (File file : (List<File>) selection.getFiles()) {
            if (!selection.entryFor((File) Checks.notNull(file.getParentFile())).isAllowed(StatusKind.VERSIONED, ItemType.DIRECTORY_TYPES)) {
                return true;
            }
        }
        return false;
    }

}
