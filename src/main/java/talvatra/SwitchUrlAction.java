/*
 * Offers a switch command for a single selected entry that has a URL, asks the user for the target
 * URL in a dialog, and runs the change as a background task. Selections of items and of nodes both
 * end in switchTo.
 */
package talvatra;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

/** Switches the selected file or directory of the working copy to another repository URL, at its HEAD revision. */
public final class SwitchUrlAction extends ContextAction {

    public SwitchUrlAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Items take precedence: when any item is selected, there must be exactly one and it must
        // have a URL. Only an empty item list falls back to the single node, which must also have
        // a URL.
        return items.size() > 0 ? items.isSingle() && items.getSingle().getUrl() != null : nodes.getSingle() != null && nodes.getSingle().getUrl() != null;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        switchTo(items.getSingle());
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        switchTo(nodes.getSingle());
    }

    private void switchTo(@NotNull SelectionItem item) {
        final RepositoryLocation location = item.getLocation();
        // The dialog starts with the entry's current URL filled in.
        final RenameDialog dialog = new RenameDialog(item.getUrl().toString(), Localizer.localize("Switch"), Localizer.localize("Switch to another URL"),
                "Enter the repository URL to switch '" + location.getFile() + "' to.", Localizer.localize("URL"),
                Localizer.localize("Switch"), context.getDialogDisplayer()::getShell);
        dialog.open(new BackgroundTask() {
            @Override
            protected void run() {
                ChangeExecutor.execute(context, (client, execution, input, progress, cancel) -> {
                    // The entered text is parsed here, inside the task, so a malformed URL
                    // surfaces as an exception from the task, not in the dialog.
                    client.forSink(execution.sinkFor(progress, cancel)).mergeFrom(location, SvnUrl.parse(dialog.getValue()), Revision.HEAD, Revision.HEAD,
                            ChangeKind4.UNKNOWN, false, false, false, false, null);
                    // The location is added only after the merge call has returned without an
                    // exception.
                    input.add(location);
                    return null;
                }, Localizer.localize("Switch"));
            }
        });
    }
}
