package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Fills the menu shown after files were dropped onto a working-copy node: the copy and move
 * entries, the one the drag asked for first, then a cancel entry.
 */
final class DropMenuHandler implements MenuContributor {
    private final FileDropTarget owner;
    private final boolean copy;
    private final Action copyItem;
    private final Action moveItem;

    DropMenuHandler(@NotNull FileDropTarget owner, boolean copy, @NotNull Action copyItem, @NotNull Action moveItem) {
        this.owner = owner;
        this.copy = copy;
        this.copyItem = copyItem;
        this.moveItem = moveItem;
    }

    @Override
    public void populate(@NotNull Menu menu, @Nullable Point offset) {
        SubmenuBuilder builder = new SubmenuBuilder(false, menu);
        // The entry the drag asked for goes first, at the top of the menu; the other entry follows
        // it.
        builder.addAction(copy ? copyItem : moveItem);
        builder.addAction(copy ? moveItem : copyItem);
        // Cancel sits apart below a separator and is made anew on each populate.
        builder.addSeparator();
        builder.addAction(owner.createCancelMenuItem());
    }

    @Override
    public void prepare(@NotNull Menu menu) {
        // The entries are made fresh in populate, so there is nothing to bring up to date.
    }
}
