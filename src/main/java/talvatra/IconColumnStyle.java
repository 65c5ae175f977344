package talvatra;

import org.jetbrains.annotations.NotNull;

/** The look of a column that shows only an icon per row: it has no header text. */
public final class IconColumnStyle {

    @NotNull
    public String getHeader() {
        return "";
    }
}
