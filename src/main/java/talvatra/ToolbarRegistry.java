package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.jetbrains.annotations.NotNull;

/** The tool bar groups of a view; once built, they are shown as tool bars of a window running the actions of a panel. */
public final class ToolbarRegistry {
    /**
     * Groups are added before build and shown only after it; Preconditions enforces both.
     */
    private final List groups = new ArrayList();
    /**
     * One tool bar per group, reused by later apply calls and remade only once disposed.
     */
    private final Map toolBars = new HashMap();
    private boolean built;

    public void add(@NotNull ActionGroup group) {
        Preconditions.check(!built, "The tool bars are built already.");
        groups.add(group);
    }

    /** Ends the adding of groups. */
    public void build() {
        built = true;
    }

    /**
     * Shows each group as a tool bar of shell; a button runs the action the panel installed under
     * its key, and is disabled while there is none. Labels show only in a wide window.
     */
    public void apply(@NotNull PanelKind panel, @NotNull FrameState state, @NotNull Shell shell) {
        Preconditions.check(built, "The tool bars are not built yet.");
        for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
            ActionGroup group = (ActionGroup) iterator.next();
            ToolBar toolBar = (ToolBar) toolBars.get(group);
            if (toolBar == null || toolBar.isDisposed()) {
                toolBar = new ToolBar(shell, SWT.FLAT | SWT.RIGHT);
                // Tags the tool bar with the group's id so it can be told apart among the shell's
                // children.
                toolBar.setData(group.getId());
                toolBars.put(group, toolBar);
            }
            // The old buttons are disposed first, so repeated apply calls rebuild rather than add
            // duplicates.
            ToolItem[] old = toolBar.getItems();
            for (int i = 0; i < old.length; i++) {
                old[i].dispose();
            }
            for (Iterator keys = group.getKeys().iterator(); keys.hasNext(); ) {
                addItem(toolBar, group, (ActionKey) keys.next(), panel, state);
            }
        }
        // Lays out again with all descendants so the new and removed buttons change the sizes.
        shell.layout(true, true);
    }

    private static void addItem(ToolBar toolBar, ActionGroup group, ActionKey key, PanelKind panel, FrameState state) {
        final Action item = group.getAction(key);
        // The action is looked up once, at apply time. A panel installing one later needs another
        // apply to enable the button.
        final Action action = panel.getAction(key);
        // Without a named action in the group, the label falls back to the key's id.
        String label = item != null && item.getName() != null ? item.getName() : key.getId();
        ToolItem toolItem = new ToolItem(toolBar, SWT.PUSH);
        if (state.isWide()) {
            toolItem.setText(label);
        }
        toolItem.setToolTipText(label);
        toolItem.setEnabled(action != null);
        toolItem.addListener(SWT.Selection, event -> {
            if (action != null) {
                action.execute();
            }
        });
    }
}
