package talvatra;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Fills a context menu when it is about to be shown. */
public interface MenuContributor {

    /** Adds the items to the menu; offset is where it was asked for, null when not from the mouse. */
    void populate(@NotNull Menu menu, @Nullable Point offset);

    /** Updates the menu's items (their state) before it shows. */
    void prepare(@NotNull Menu menu);
}
