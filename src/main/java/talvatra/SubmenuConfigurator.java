package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fills a context submenu through configure each time the submenu is about to show. */
public abstract class SubmenuConfigurator implements SubmenuCallback {

    /** Adds the submenu's entries. */
    protected abstract void configure(@NotNull SubmenuBuilder submenuBuilder);

    /**
     * Forwards to configure, so subclasses implement only configure and never fillMenu.
     */
    @Override
    public void fillMenu(@NotNull SubmenuBuilder menu) {
        configure(menu);
    }
}
