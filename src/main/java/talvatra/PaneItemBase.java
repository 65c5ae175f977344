package talvatra;

import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A pane of a log window: an optional row above its content, and the content itself. It names the tree keys its content needs, and tells whether a refresh of the window reloads it. */
public abstract class PaneItemBase extends ViewPanel {

    protected PaneItemBase(@NotNull String id, @NotNull String title, @NotNull ItemKindSource kinds) {
        super(id, title, kinds);
    }

    /** The keys of the trees the pane's content shows. */
    protected abstract Set getRequiredKeys();

    /** Whether a refresh of the window reloads the pane. */
    public abstract boolean isRefreshable();

    /** The row above the content; by default an empty row that takes no space. */
    @NotNull
    protected Control createLayoutContent(@NotNull Composite parent) {
        // One column and no margins, so with no children the row takes no space.
        Composite row = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        row.setLayout(layout);
        return row;
    }

    /**
     * Final, so subclasses shape their row by overriding createLayoutContent instead.
     */
    @Override
    @NotNull
    protected final Control createToolbar(@NotNull Composite parent) {
        return createLayoutContent(parent);
    }

    /**
     * Final, so the required keys are always the selection keys.
     */
    @Override
    protected final Set getSelectionKeys() {
        return getRequiredKeys();
    }
}
