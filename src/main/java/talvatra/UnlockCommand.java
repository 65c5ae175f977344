/*
 * Unlock command for selected files. register adds it under "unlock" with a localized label.
 * getState enables it only when the selection has files and every file's entry allows the unlock
 * status types and node kinds. handle shows the unlock panel; if the panel comes back null nothing
 * happens. Otherwise it submits an UnlockOperation for the selection's targets, recursing when the
 * panel's box is checked.
 */
package talvatra;

import java.io.File;
import java.util.Iterator;

public final class UnlockCommand implements FileActionHandler {
    public static void register(CommandRegistry registry) {
        String label = Localizer.localize("Unlock");
        registry.add("unlock", new UnlockCommand(), label, "Lock");
    }

    private UnlockCommand() {
    }

    @Override
    public CommandState getState(FileSelection selection) {
        // An empty selection is disabled before the loop, because the loop alone would enable it.
        if (selection.getFiles().isEmpty()) {
            return CommandState.DISABLED;
        }

        for (Iterator iterator = selection.getFiles().iterator(); iterator.hasNext(); ) {
            File file = (File) iterator.next();
            if (!selection.entryFor(file).isAllowed(UnlockOperation.statusTypes, UnlockOperation.nodeKinds)) {
                return CommandState.DISABLED;
            }
        }

        return CommandState.ENABLED;
    }

    @Override
    public void handle(FileSelection selection, FileCommandContext context, ActionMode mode, Project project, Logger logger) {
        UnlockPanel panel = (UnlockPanel) context.showDialog(new UnlockPanelFactory(this));
        // A null panel means the dialog was closed without a result, so nothing is submitted.
        if (panel == null) {
            return;
        }
        boolean recurse = panel.isChecked();
        UnlockOperation unlockOperation = new UnlockOperation(selection.getTargets(context.getTargets()), recurse, context.getTargets());
        context.submit(unlockOperation, Operation.of(MessageCatalog.get("Unlock", true)));
    }
}
