package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A tab of a window: known by its id, shown under its title, with the control it makes and the widgets it offers as selection sources. */
public abstract class TabPage {

    private final String id;
    private final String title;
    private final ItemKindSource kinds;

    /**
     * The id, title and kind source are fixed for the life of the tab.
     */
    protected TabPage(@NotNull String id, @NotNull String title, @NotNull ItemKindSource kinds) {
        this.id = id;
        this.title = title;
        this.kinds = kinds;
    }

    @NotNull
    public String getId() {
        return id;
    }

    /**
     * The text shown for the tab.
     */
    @NotNull
    public String getTitle() {
        return title;
    }

    /** Where the tab reports that its kind of items is the one in focus. */
    @NotNull
    public ItemKindSource getKinds() {
        return kinds;
    }

    /** Makes the tab's control in the container. */
    @NotNull
    protected abstract Control createControl(@NotNull Composite container);

    /** The widgets of the tab whose selection the window's actions work on. */
    protected abstract Set getItems();

    /** Whether the tab may be collapsed to its title. */
    public abstract boolean isCollapsible();
}
