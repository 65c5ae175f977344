/*
 * Dialog displayer that forwards every call to whatever frame the displayer holds right now. It
 * asks getOrCreateFrame(false) each time and never caches the result, so the first call builds the
 * frame and a call after a close builds a new one.
 */
package talvatra;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

class FrameProxy implements DialogDisplayer {
    final TransactionFrameDisplayer displayer;

    FrameProxy(TransactionFrameDisplayer displayer) {
        this.displayer = displayer;
    }

    @Override
    public Shell getShell() {
        // Each call asserts the UI thread through getOrCreateFrame, and it may create and show a
        // frame without waiting.
        return this.displayer.getOrCreateFrame(false).getShell();
    }

    @Override
    public boolean isOpen() {
        return this.displayer.getOrCreateFrame(false).isOpen();
    }

    @Override
    public boolean canHandle(@NotNull Command2 command) {
        return this.displayer.getOrCreateFrame(false).canHandle(command);
    }

    @Override
    public boolean handle(@NotNull Command2 command) {
        return this.displayer.getOrCreateFrame(false).handle(command);
    }
}
