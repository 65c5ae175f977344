package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders by a first comparator, and objects it finds equal by a second. */
public final class ChainedComparator implements Comparator {
    private final Comparator first;
    private final Comparator second;

    public ChainedComparator(@NotNull Comparator first, @NotNull Comparator second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int compare(Object a, Object b) {
        // The second comparator is asked only on a tie, so the first decides whenever it can.
        int result = first.compare(a, b);
        return result != 0 ? result : second.compare(a, b);
    }
}
