package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

final class ChildFrameMenu extends BaseMenu {

    public ChildFrameMenu(@NotNull final Menu swtMenu, @NotNull final Frame beta) {
        super(swtMenu, beta);
    }

    /**
     * Adds the child frames of a parent frame as menu items, sorted by title,
     * skipping those whose shell is disposed.
     *
     * @param frame Target frame
     */
    @Override
    protected void populate(final BaseFrame frame) {
        // Base items come first; child frame items are appended after them.
        super.populate(frame);

        if (frame instanceof ParentFrame) {
            final ParentFrame target = (ParentFrame) frame;
            // Copies the unmodifiable view so it can be sorted without touching the parent's list.
            final List children = new ArrayList(target.getChildFrames());
            Collections.sort(children, new ChildFrameTitleComparator(this));

            for (final Iterator iterator = children.iterator(); iterator.hasNext();) {
                // Every child is cast to DialogWindow; any other element type fails here with
                // ClassCastException.
                final DialogWindow childFrame = (DialogWindow) iterator.next();

                if (childFrame.getShell().isDisposed()) {
                    continue;
                }

                this.addItem(childFrame, true);
            }
        }
    }
}
