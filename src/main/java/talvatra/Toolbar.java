package talvatra;

import org.jetbrains.annotations.NotNull;

/** The menu and tool bar support the project windows share: the icons of their trees and the builder of their menu bars. */
public final class Toolbar {

    private final MenuBarFactory menuBarBuilder = new MenuBarFactory();
    private IconSet icons;

    /** The menu support of the windows; the tool bar provides it itself. */
    @NotNull
    public Toolbar getMenuSupport() {
        return this;
    }

    /** The node icons of the directory trees, loaded on first use; on the UI thread. */
    @NotNull
    public IconSet getIcons() {
        Environment.checkUiThread();
        // Loaded on the first call; the UI-thread check keeps this unsynchronized field to one
        // thread.
        if (icons == null) {
            icons = Icons.getNodeIcons();
        }
        return icons;
    }

    @NotNull
    public MenuBarFactory getMenuBarBuilder() {
        return menuBarBuilder;
    }
}
