package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The named root of a window's parts, with the licence notice the window shows and listeners for that notice. */
public final class ProjectRoot {

    @NotNull
    private final String name;
    /**
     * Copy-on-write, so a listener may add or remove listeners while a change is being delivered.
     */
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private volatile String notice;

    public ProjectRoot(@NotNull String name) {
        this.name = name;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /** The licence notice the window shows, or null for none. */
    @Nullable
    public String getNotice() {
        return notice;
    }

    public void setNotice(@Nullable String notice) {
        // Setting the same notice again, null to null included, notifies nobody.
        if (java.util.Objects.equals(this.notice, notice)) {
            return;
        }
        this.notice = notice;
        // Listeners run on the thread that called setNotice.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public void addListener(@NotNull Runnable listener) {
        listeners.add(listener);
    }

    public void removeListener(@NotNull Runnable listener) {
        listeners.remove(listener);
    }
}
