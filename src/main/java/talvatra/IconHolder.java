package talvatra;

import org.jetbrains.annotations.Nullable;

/** The icon a shared cell value shows; a renderer swaps it for each cell it draws. */
public final class IconHolder {
    @Nullable
    private ItemSize icon;

    public IconHolder(@Nullable ItemSize icon) {
        this.icon = icon;
    }

    @Nullable
    public ItemSize getIcon() {
        return icon;
    }

    public void setIcon(@Nullable ItemSize icon) {
        this.icon = icon;
    }
}
