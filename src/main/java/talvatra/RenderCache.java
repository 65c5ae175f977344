package talvatra;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The listeners of a model that must render again when the model changes. */
public class RenderCache {
    /**
     * Copy-on-write lets a listener add or remove listeners while fire runs. Each fire walks a
     * snapshot, without ConcurrentModificationException.
     */
    private final List listeners = new CopyOnWriteArrayList();
    @Nullable
    private Object colorScheme;

    public void add(@NotNull Object listener) {
        listeners.add(listener);
    }

    public void addListener(@NotNull Object listener) {
        add(listener);
    }

    public void register(@NotNull Object listener) {
        add(listener);
    }

    public void remove(@NotNull Object listener) {
        listeners.remove(listener);
    }

    /** Tells every listener that the source changed. */
    public void fire(@Nullable Object source) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            Object listener = it.next();
            // ModelListener is tested first, so a listener that is also a Runnable only gets
            // notifyChanged. Listeners of no listed type are skipped.
            if (listener instanceof ModelListener) {
                ((ModelListener) listener).notifyChanged(source);
            } else if (listener instanceof ChangeListener) {
                ((ChangeListener) listener).onChange();
            } else if (listener instanceof Runnable) {
                ((Runnable) listener).run();
            }
        }
    }

    public void fireChanged(@Nullable Object source) {
        fire(source);
    }

    public void notifyListeners(@Nullable Object source) {
        fire(source);
    }

    /** Tells the listeners that what they rendered for the source is out of date. */
    public void invalidate(@Nullable Object source) {
        fire(source);
    }

    /** Renderings depend on the colour scheme; a new scheme makes all of them out of date. */
    public void setColorScheme(@NotNull Object colorScheme) {
        // Compared by identity, so an equal but distinct scheme object still fires. The new scheme
        // is passed as the source.
        if (colorScheme != this.colorScheme) {
            this.colorScheme = colorScheme;
            fire(colorScheme);
        }
    }
}
