package talvatra;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The pages of a window side by side, each in a pane sized and shown as the arrangement of
 * createLayout says; the user's arrangement is kept in the settings under the tab folder's class.
 */
abstract class TabFolderBase {
    /**
     * Its children are the panes plus the Sash widgets it adds between them. Only the panes count
     * for weights.
     */
    private final SashForm control;
    @NotNull
    private final TabFolderSettings settings;
    /**
     * Insertion order is the order the pane composites were created in the sash form. apply and
     * withCurrentWeights index weights by this order.
     */
    private final Map panes = new LinkedHashMap();
    private final Map titles = new LinkedHashMap();
    @Nullable
    private LayoutSpec layout;

    protected TabFolderBase(@NotNull Composite parent, @NotNull TabFolderSettings settings) {
        this.control = new SashForm(parent, SWT.HORIZONTAL);
        this.settings = settings;
    }

    /** The arrangement the tab folder starts with: its panes by page name. */
    @NotNull
    protected abstract LayoutSpec createLayout();

    /**
     * createLayout is called once, on first use. After that only restoreLayout replaces the
     * arrangement.
     */
    @NotNull
    private LayoutSpec layout() {
        if (layout == null) {
            layout = createLayout();
        }
        return layout;
    }

    /** Adds the page's pane after the panes added before. */
    public void addPage(@NotNull ComparePageBase page) {
        // Each page gets its own pane in the sash form. apply runs after every page, so weights
        // and visibility stay current while pages are added.
        Composite pane = new Composite(control, SWT.NONE);
        pane.setLayout(new FillLayout());
        page.createControl(pane);
        panes.put(page.getName(), pane);
        titles.put(page.getName(), page.getDescription());
        apply();
    }

    @NotNull
    public Control getControl() {
        return control;
    }

    /** Takes up the arrangement stored in the settings, when it holds the same panes. */
    public void restoreLayout() {
        // Keyed by the runtime class name, so each tab folder subclass keeps its own stored
        // arrangement.
        String text = settings.getLayout(getClass().getName());
        LayoutSpec stored = text != null ? LayoutSpec.parse(text) : null;
        // A stored arrangement is taken only when it holds the same pane ids as the current one.
        // Otherwise, say after a page was added, the current arrangement stays.
        if (stored != null && samePanes(stored, layout())) {
            layout = stored;
        }
        apply();
    }

    /** Stores the current arrangement, with the pane sizes the user gave, in the settings. */
    public void saveLayout() {
        settings.setLayout(getClass().getName(), withCurrentWeights().toString());
    }

    /** A check action that shows or hides the pane of the page id. */
    @NotNull
    public Action getPageAction(@NotNull final String id) {
        String title = (String) titles.get(id);
        Action action = new Action(title != null ? title : id) {
            @Override
            protected void perform() {
                // An id not in the arrangement leaves the action with no effect.
                LayoutSpec.Pane pane = layout().findPane(id);
                if (pane == null) {
                    return;
                }
                boolean visible = !pane.isVisible();
                layout().setVisible(id, visible);
                setChecked(visible);
                apply();
            }
        };
        LayoutSpec.Pane pane = layout().findPane(id);
        action.setToggle(true);
        // A page missing from the arrangement counts as shown.
        action.setChecked(pane == null || pane.isVisible());
        return action;
    }

    /**
     * Panes nested in child arrangements count too. Every pane of second must be found in first,
     * and the totals must match.
     */
    private static boolean samePanes(LayoutSpec first, LayoutSpec second) {
        for (Iterator iterator = allPanes(second).iterator(); iterator.hasNext(); ) {
            if (first.findPane(((LayoutSpec.Pane) iterator.next()).getId()) == null) {
                return false;
            }
        }
        return allPanes(first).size() == allPanes(second).size();
    }

    private static List allPanes(LayoutSpec spec) {
        List result = new java.util.ArrayList(spec.getPanes());
        for (Iterator iterator = spec.getChildren().iterator(); iterator.hasNext(); ) {
            result.addAll(allPanes((LayoutSpec) iterator.next()));
        }
        return result;
    }

    /** Shows the panes the arrangement shows, in the proportions of their weights. */
    private void apply() {
        Control[] children = control.getChildren();
        int count = 0;
        for (int i = 0; i < children.length; i++) {
            if (!(children[i] instanceof org.eclipse.swt.widgets.Sash)) {
                count++;
            }
        }
        // SashForm.setWeights needs exactly one weight per non-sash child.
        int[] weights = new int[count];
        int index = 0;
        for (Iterator iterator = panes.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            LayoutSpec.Pane pane = layout().findPane((String) entry.getKey());
            Control paneControl = (Control) entry.getValue();
            paneControl.setVisible(pane == null || pane.isVisible());
            if (index < weights.length) {
                // Weights are at least 1; a pane missing from the arrangement gets 1.
                weights[index++] = pane != null ? Math.max(1, pane.getWeight()) : 1;
            }
        }
        // Weights are set only when every slot was filled, that is, when there are at least as
        // many pages as panes.
        if (index == weights.length && weights.length > 0) {
            control.setWeights(weights);
        }
        control.layout(true);
    }

    /** The arrangement with the weights of the panes as the user sized them. */
    private LayoutSpec withCurrentWeights() {
        int[] weights = control.getWeights();
        // The arrangement is copied through its text form, so reading from it leaves the live
        // arrangement unchanged. If parsing fails or the counts differ, the live arrangement is
        // returned instead.
        LayoutSpec current = LayoutSpec.parse(layout().toString());
        if (current == null || weights.length != panes.size()) {
            return layout();
        }
        // The result is flat: one pane per page, in page order, with no child arrangements.
        LayoutSpec result = LayoutSpecs.create();
        int index = 0;
        for (Iterator iterator = panes.keySet().iterator(); iterator.hasNext(); index++) {
            String id = (String) iterator.next();
            LayoutSpec.Pane pane = current.findPane(id);
            // Weights are divided by 10, so 300 and 700 become 30 and 70, and anything under 20
            // becomes 1. Minimum size and visibility carry over from the current arrangement.
            result.addPane(id, Math.max(1, weights[index] / 10), pane != null ? pane.getMinimumSize() : 0, pane == null || pane.isVisible());
        }
        return result;
    }
}
