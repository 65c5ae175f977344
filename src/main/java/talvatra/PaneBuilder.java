package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** Builds the frame of a pane's content: a root to hand back to the pane, and inside it the area the tree, table or details are made in. Trees and tables fill the pane edge to edge; details keep a margin. */
public final class PaneBuilder {

    private static final int DETAILS_MARGIN = 5;

    private final Composite root;
    private final Composite contentArea;

    private PaneBuilder(@NotNull Composite parent, int margin) {
        root = new Composite(parent, SWT.NONE);
        FillLayout rootLayout = new FillLayout();
        // Margins on the root's FillLayout inset the content area on all four sides. For details
        // that is DETAILS_MARGIN (5) pixels on each side.
        rootLayout.marginWidth = margin;
        rootLayout.marginHeight = margin;
        root.setLayout(rootLayout);
        contentArea = new Composite(root, SWT.NONE);
        // FillLayout makes the single control built here fill the whole content area.
        contentArea.setLayout(new FillLayout());
    }

    @NotNull
    public static PaneBuilder forTree(@NotNull Composite parent) {
        // Same frame as forTable: no margin, so the tree reaches the pane's edges.
        return new PaneBuilder(parent, 0);
    }

    @NotNull
    public static PaneBuilder forTable(@NotNull Composite parent) {
        return new PaneBuilder(parent, 0);
    }

    @NotNull
    public static PaneBuilder forDetails(@NotNull Composite parent) {
        return new PaneBuilder(parent, DETAILS_MARGIN);
    }

    /** Where the pane makes its tree, table or details. */
    @NotNull
    public Composite getContentArea() {
        return contentArea;
    }

    /** The control the pane hands back as its content. */
    @NotNull
    public Composite getRoot() {
        return root;
    }
}
