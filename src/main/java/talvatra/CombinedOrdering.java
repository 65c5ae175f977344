package talvatra;

import java.util.Comparator;

import org.jetbrains.annotations.NotNull;

/** Orders by a first ordering, and where that finds two objects equal, by a second. */
public final class CombinedOrdering implements Comparator<Object> {

    @NotNull
    private final Comparator<Object> first;
    @NotNull
    private final Comparator<Object> second;

    public CombinedOrdering(@NotNull Comparator<Object> first, @NotNull Comparator<Object> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public int compare(Object object1, Object object2) {
        int result = first.compare(object1, object2);
        return result != 0 ? result : second.compare(object1, object2);
    }
}
