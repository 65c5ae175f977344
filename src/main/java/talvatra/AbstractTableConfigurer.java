package talvatra;

import org.jetbrains.annotations.NotNull;

/** A table configurer whose subclass adds the menu entries; the finished menu goes into the table. */
public abstract class AbstractTableConfigurer implements TableConfigurer {
    private final LogTable table;

    protected AbstractTableConfigurer(@NotNull LogTable table) {
        this.table = table;
    }

    @Override
    public void configure() {
        MenuBuilder menu = new MenuBuilder();
        configureColumns(menu);
        // The menu is completed after all entries are added and before the table gets it. Each
        // configure replaces the table's menu with a new one.
        menu.complete();
        table.setMenu(menu);
    }

    /** Adds the entries of the table's context menu, in order. */
    protected abstract void configureColumns(@NotNull MenuBuilder menu);
}
