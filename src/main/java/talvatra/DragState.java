package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * The object being dragged inside the program: the drag source sets it when a drag starts and
 * clears it when the drag ends, and drop targets read it from here rather than from the transfer.
 */
public final class DragState {
    @Nullable
    private static Object draggedObject;

    private DragState() {
    }

    public static synchronized void setDraggedObject(@Nullable Object object) {
        // Every access locks the class, so a drop handled on another thread sees the value the
        // source set.
        draggedObject = object;
    }

    /** The object of the running drag, or null when none runs. */
    @Nullable
    public static synchronized Object getDraggedObject() {
        return draggedObject;
    }

    public static synchronized void clear() {
        draggedObject = null;
    }
}
