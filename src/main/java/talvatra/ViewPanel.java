package talvatra;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A pane of a window, a toolbar row over its content, known by its id and naming itself when focused. */
public abstract class ViewPanel implements PaneItem {
    private final String id;
    private final String title;
    private final ItemKindSource kinds;
    /**
     * Maps ActionKey to Action; addAction under a key that is already present replaces the earlier
     * action.
     */
    private final Map actions = new HashMap();

    protected ViewPanel(@NotNull String id, @NotNull String title, @NotNull ItemKindSource kinds) {
        this.id = id;
        this.title = title;
        this.kinds = kinds;
    }

    /**
     * A pane whose id is its title, in the given container.
     */
    protected ViewPanel(@NotNull String title, @NotNull ViewContainer container) {
        // Id and title are the same string, so two panes with one title share an id.
        this(title, title, container.getItemKinds());
    }

    @NotNull
    protected abstract Control createToolbar(@NotNull Composite parent);

    @NotNull
    protected abstract Control createContent(@NotNull Composite parent);

    /**
     * The keys of what the pane's selection offers to the window's actions.
     */
    protected abstract Set getSelectionKeys();

    @Override
    @NotNull
    public String getId() {
        return id;
    }

    @Override
    @NotNull
    public String getTitle() {
        return title;
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        // One column with no margins or spacing, so the toolbar and content meet each other and
        // the parent's edges.
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        composite.setLayout(layout);
        Control toolbar = createToolbar(composite);
        // The toolbar spans the width at its preferred height, and the content takes the rest.
        toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        Control content = createContent(composite);
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Only the content is tracked, so focus on the toolbar does not change the current kind.
        trackFocus(content);
        return composite;
    }

    public void addAction(@NotNull ActionKey key, @NotNull Action action) {
        actions.put(key, action);
    }

    /**
     * The pane's action of that key, or null when it has none.
     */
    @Nullable
    public Action getAction(@NotNull ActionKey key) {
        return (Action) actions.get(key);
    }

    /**
     * Covers the control and, recursively, every child it has now; controls added later are not
     * tracked.
     */
    private void trackFocus(Control control) {
        // Focus on any tracked control makes this pane's id the current kind in the shared source.
        control.addListener(SWT.FocusIn, event -> kinds.setKind(id));
        if (control instanceof Composite) {
            Control[] children = ((Composite) control).getChildren();
            for (int i = 0; i < children.length; i++) {
                trackFocus(children[i]);
            }
        }
    }
}
