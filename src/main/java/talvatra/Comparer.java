package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Compares two texts, given line by line, and gives the changed parts of each line. */
public interface Comparer {

    /** The changes, or null when the texts are too different for a useful comparison. */
    @Nullable
    CompareResult compare(List<String> side1Lines, List<String> side2Lines, boolean hasFinalEol, CancelCheck cancelCheck)
            throws CancelledException;
}
