package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Orders by a first ordering, and where that finds two objects equal, by a second; as a tree's ordering it gives a compared directory's subdirectories in that order. */
public final class CombinedOrdering implements ChildrenProvider {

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
        // The second ordering is used only to break the first ordering's ties.
        return result != 0 ? result : second.compare(object1, object2);
    }

    @NotNull
    @Override
    public List getChildren(@NotNull Object parent) {
        if (!(parent instanceof DiffDirectory)) {
            // Only a DiffDirectory is ordered here. Any other parent gets the interface's default
            // children.
            return ChildrenProvider.super.getChildren(parent);
        }
        // The subdirectories are copied before sorting, so the directory's own collection keeps
        // its order.
        List children = new ArrayList(((DiffDirectory) parent).getSubdirectories());
        children.sort(this);
        return children;
    }
}
