package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The link in the transactions window that brings the project window it belongs to to the front. */
public final class ProjectLink {

    private final String projectName;
    private final Runnable opener;
    @Nullable
    private Link link;

    public ProjectLink(@NotNull String projectName, @NotNull Runnable opener) {
        this.projectName = projectName;
        this.opener = opener;
    }

    /** Creates the link once; later calls give the same control. */
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        // The link is built again when the earlier control was disposed, for example together with
        // its parent.
        if (link == null || link.isDisposed()) {
            link = new Link(parent, SWT.NONE);
            // SWT Link reads <a> tags in its text as links, so '<' in the name is escaped to keep
            // it from acting as markup.
            link.setText("<a>" + projectName.replace("<", "&lt;") + "</a>");
            link.addListener(SWT.Selection, event -> opener.run());
        }
        return link;
    }

    /** Removes the link, when the window closes. */
    public void dispose() {
        if (link != null && !link.isDisposed()) {
            link.dispose();
        }
        // Cleared either way, so a later createControl builds a new link.
        link = null;
    }
}
