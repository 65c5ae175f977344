package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds the panel of a repository browser embedded in a dialog; the panel is the one the browser window shows, made by BrowserPanelFactory. */
public final class RepositoryBrowserPanelFactory {
    private RepositoryBrowserPanelFactory() {
    }

    /**
     * @param addPeg         whether the panel offers the peg revision field
     * @param addFilterPanel whether the panel offers the filter panel
     * @param extraAction    an action shown with the panel's controls, or null
     */
    @NotNull
    public static Control createBrowserPanel(@NotNull RepositoryBrowserModel model, @Nullable ControlProvider controlProvider, boolean addPeg,
                                             boolean addFilterPanel, @Nullable Action extraAction, @NotNull Composite parent) {
        // Passes every argument through unchanged, so the embedded panel is built exactly as the
        // browser window's panel.
        return BrowserPanelFactory.createBrowserPanel(model, controlProvider, addPeg, addFilterPanel, extraAction, parent);
    }
}
