package talvatra;

import java.util.ArrayList;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/** The lines of a multi-line property value, in order; a line may appear twice. */
final class LineList extends ArrayList {

    LineList() {
    }

    /**
     * Copies the lines in the collection's iteration order.
     */
    LineList(@NotNull Collection lines) {
        super(lines);
    }
}
