/*
 * Binds a DialogBuilder to one ChildFrame that already exists and returns that frame as the dialog
 * window.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChildFrameBuilder implements DialogBinderApi {
    final ChildFrame frame;
    final ChildFrameFactory factory;

    ChildFrameBuilder(final ChildFrameFactory factory, final ChildFrame frame) {
        this.factory = factory;
        this.frame = frame;
    }

    @NotNull
    public ChildFrame configureFrame(final @NotNull DialogBuilder handler) {
        // Each call replaces the frame's handler; the same frame instance comes back every time.
        frame.setHandler(handler);
        return frame;
    }

    @Override
    @NotNull
    public DialogWindowApi bind(final @NotNull DialogBuilder handler) {
        return configureFrame(handler);
    }
}
