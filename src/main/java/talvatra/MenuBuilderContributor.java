package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A context menu contributor whose entries a subclass lists on a MenuBuilder each time the menu is about to show. */
public abstract class MenuBuilderContributor implements MenuContributor {

    /** Adds the entries of the menu: actions, and separators between groups. */
    protected abstract void contribute(@NotNull MenuBuilder builder);

    @Override
    public void populate(@NotNull Menu menu, @Nullable Point offset) {
        // A fresh builder every time, so entries from an earlier showing never carry over and
        // complete() has not yet closed it.
        MenuBuilder builder = new MenuBuilder();
        contribute(builder);
        builder.complete();
        SubmenuBuilder items = new SubmenuBuilder(false, menu);
        for (Object entry : builder.getEntries()) {
            // getEntries gives each separator as null.
            if (entry == null) {
                items.addSeparator();
            } else {
                items.add(entry);
            }
        }
    }

    @Override
    public void prepare(@NotNull Menu menu) {
        // The entries are made fresh in populate, so there is nothing to bring up to date.
    }
}
