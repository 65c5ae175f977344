package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A pane of a window whose panes the user can arrange, show and hide; it is known by its id. */
public interface PaneItem {

    /**
     * The key by which the window arranges, shows and hides the pane.
     */
    @NotNull
    String getId();

    @NotNull
    String getTitle();

    /**
     * Builds the pane's control on the given parent.
     */
    @NotNull
    Control createControl(@NotNull Composite parent);
}
