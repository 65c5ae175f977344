package talvatra;

import org.jetbrains.annotations.NotNull;

/** The look of a column that shows an icon before each file's name: it is headed Name. */
public final class IconColumnStyle {

    @NotNull
    public String getHeader() {
        // The header is fixed; every style gives the same text.
        return "Name";
    }
}
