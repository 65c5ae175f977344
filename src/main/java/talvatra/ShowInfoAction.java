/*
 * Shows the working copy's record of one selected entry in an info dialog. isApplicable decides
 * from the item list when it has any items and otherwise from the node set. Both perform methods
 * hand the single entry's location to show, which fetches the info with a client call and shows
 * it, formatted by describe, in a message dialog.
 */
package talvatra;

import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;

/** Shows what the working copy records of the selected file or directory: its URL, revision, last change, lock and copy source. */
public final class ShowInfoAction extends ContextAction {

    public ShowInfoAction(@NotNull ActionState state, @NotNull ActionContext context) {
        super(state, context);
        initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // A non-empty item list decides alone, so two selected items give false even when the node
        // set holds a single node. Only an empty list falls back to the nodes, and either way the
        // one entry needs a URL.
        return items.size() > 0 ? items.isSingle() && items.getSingle().getUrl() != null : nodes.getSingle() != null && nodes.getSingle().getUrl() != null;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        show(items.getSingle().getLocation());
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        show(nodes.getSingle().getLocation());
    }

    private void show(@NotNull RepositoryLocation location) {
        final String title = Localizer.localize("Info");
        // The lambda fetches and formats the info, then returns a second lambda that opens the
        // dialog once it is given a displayer; the title is computed first so the command and the
        // dialog share it.
        ChangeExecutor.execute(context, (client, execution, input, progress, cancel) -> {
            final String text = describe(client.getClient().getInfo(location));
            return displayer -> MessageDialogs.showInfo(title, location.getDisplayName(), text, false, displayer);
        }, title);
    }

    /** The lines of the info, one "name: value" each, as Subversion's info command lists them. */
    @NotNull
    static String describe(@NotNull Info info) {
        StringBuilder text = new StringBuilder();
        text.append("URL: ").append(info.getUrl()).append('\n');
        text.append("Repository Root: ").append(info.getReposRootUrl()).append('\n');
        text.append("Repository UUID: ").append(info.getReposUUID()).append('\n');
        text.append("Revision: ").append(info.getRev()).append('\n');
        text.append("Node Kind: ").append(info.getKind()).append('\n');
        text.append("Schedule: ").append(info.getSchedule()).append('\n');
        if (info.getDepth() != null) {
            text.append("Depth: ").append(info.getDepth()).append('\n');
        }
        text.append("Last Changed Author: ").append(info.getLastChangedAuthor()).append('\n');
        text.append("Last Changed Rev: ").append(info.getLastChangedRev()).append('\n');
        text.append("Last Changed Date: ").append(info.getLastChangedDate());
        // Optional lines start with their own newline because the date line leaves none at its
        // end; the copy source shows as URL@revision.
        if (info.getCopyFromUrl() != null) {
            text.append("\nCopied From: ").append(info.getCopyFromUrl()).append('@').append(info.getCopyFromRev());
        }
        if (info.getLock() != null) {
            text.append("\nLock Owner: ").append(info.getLock().getOwner()).append("\nLock Comment: ").append(info.getLock().getComment());
        }
        return text.toString();
    }
}
