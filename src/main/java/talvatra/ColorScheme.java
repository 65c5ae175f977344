package talvatra;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The colours the log and compare views paint with; for a log row it gives the colour of its text. */
public interface ColorScheme {

    /**
     * The text colour of the row's layout, or null for the table's own foreground.
     */
    @Nullable
    Color getColor(@NotNull TextLayout2 layout, boolean selected);
}
