package talvatra;

import org.jetbrains.annotations.NotNull;

/** A window's menu whose entries a subclass adds, by the keys of the actions the window registered. */
public abstract class AbstractMenuProvider implements MenuProvider {

    private final ActionRegistry registry;

    protected AbstractMenuProvider(@NotNull ActionRegistry registry) {
        this.registry = registry;
    }

    /** The registry that holds the labels of the menu's actions. */
    @NotNull
    public ActionRegistry getRegistry() {
        return registry;
    }

    @Override
    @NotNull
    public MenuBuilder createMenu() {
        // Each call builds a fresh menu; complete runs only after the subclass has added every
        // entry.
        MenuBuilder builder = new MenuBuilder();
        buildMenu(builder);
        builder.complete();
        return builder;
    }

    /** Adds the entries of the menu. */
    protected abstract void buildMenu(@NotNull MenuBuilder builder);
}
