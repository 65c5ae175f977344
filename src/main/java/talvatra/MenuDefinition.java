package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The definition of a context menu: the keys of its actions in order, whether it is shown, and its style. */
public final class MenuDefinition {

    private final List entries = new ArrayList();
    /**
     * Shown unless setVisible(false) is called; the style starts as MenuStyle.DEFAULT.
     */
    private boolean visible = true;
    @NotNull
    private MenuStyle style = MenuStyle.DEFAULT;

    /** Adds the action with the key; only actions the action model holds are shown. */
    public void add(@NotNull Object actionKey) {
        // Kept as given: duplicates stay and the type is not checked.
        entries.add(actionKey);
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setStyle(@NotNull MenuStyle style) {
        this.style = style;
    }

    @NotNull
    public List getEntries() {
        // A read-only view that shows later additions.
        return Collections.unmodifiableList(entries);
    }

    public boolean isVisible() {
        return visible;
    }

    @NotNull
    public MenuStyle getStyle() {
        return style;
    }
}
