package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The frame of a tab's content: an outer composite to hand to the tab, with a bordered area inside for the content. */
public final class TabContent {

    private final Composite composite;
    private final Composite contentParent;

    /**
     * The outer composite keeps a 2-pixel margin around the bordered inner area. Both use
     * FillLayout, so the content fills the tab.
     */
    private TabContent(@NotNull Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        FillLayout layout = new FillLayout();
        layout.marginWidth = 2;
        layout.marginHeight = 2;
        composite.setLayout(layout);
        // The border sits on the inner composite, so the margin lies outside the border.
        contentParent = new Composite(composite, SWT.BORDER);
        contentParent.setLayout(new FillLayout());
    }

    @NotNull
    public static TabContent create(@NotNull Composite parent) {
        return new TabContent(parent);
    }

    /** Where the tab makes its content. */
    @NotNull
    public Composite getContentParent() {
        return contentParent;
    }

    /** The control the tab hands back. */
    @NotNull
    public Composite getComposite() {
        return composite;
    }
}
