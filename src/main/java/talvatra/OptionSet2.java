package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The running application: the top-level frames that are open, in the order they opened. The first of them is the main frame; the program ends when the last one closes. */
public final class OptionSet2 {

    private final Environment environment;
    /**
     * Order matters here, because index 0 is the main frame handed to the environment.
     */
    private final List<BaseFrame> frames = new ArrayList<>();

    public OptionSet2(@NotNull Environment environment) {
        this.environment = environment;
    }

    /**
     * The open top-level frames (BaseFrame instances), oldest first.
     */
    @NotNull
    public List getItems() {
        // This returns a read-only copy, so frames that close during a caller's loop do not change
        // the list it walks.
        return Collections.unmodifiableList(new ArrayList<>(this.frames));
    }

    /**
     * The first open frame, or null when none is open.
     */
    @Nullable
    public BaseFrame getMainFrame() {
        return this.frames.isEmpty() ? null : this.frames.get(0);
    }

    public boolean hasOpenFrames() {
        return !this.frames.isEmpty();
    }

    /**
     * Called by a frame when it opens.
     */
    void add(@NotNull BaseFrame frame) {
        Environment.assertUiThread();
        // A frame that reports opening twice is kept once, in its first place.
        if (!this.frames.contains(frame)) {
            this.frames.add(frame);
            // The main frame is passed on after every change: removing the first frame makes the
            // next oldest the main frame, or null when none is left.
            this.environment.setMainFrame(getMainFrame());
        }
    }

    /**
     * Called by a frame when it has closed.
     */
    void remove(@NotNull BaseFrame frame) {
        Environment.assertUiThread();
        if (this.frames.remove(frame)) {
            this.environment.setMainFrame(getMainFrame());
        }
    }

    /**
     * Asks every open frame to close, newest first, as if the user closed it for exiting; a frame
     * may still ask the user (and stay open when refused).
     */
    public void exit() {
        Environment.assertUiThread();
        // The loop walks a copy because closing frames call remove() while it runs, and the copy
        // is reversed so the main frame is asked last.
        List<BaseFrame> open = new ArrayList<>(this.frames);
        Collections.reverse(open);
        for (BaseFrame frame : open) {
            frame.requestClose(true);
        }
    }
}
