package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The output of a command started from the desktop shell, which has no output window: the view shown for it and the lines its background commands report. */
final class OutputBuffer implements ExecutionContext {
    private final List lines = new ArrayList();
    @Nullable
    private Command2 view;

    @NotNull
    @Override
    public ProgressSink sinkFor(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        return work -> {
            if (!cancel.isCancelled()) {
                Environment.invokeLater(work);
            }
        };
    }

    @Override
    public synchronized void report(@NotNull String message) {
        lines.add(message);
    }

    /** The view already shown for the command, or null. */
    @Nullable
    public synchronized Command2 getView() {
        return view;
    }

    public synchronized void setView(@Nullable Command2 view) {
        this.view = view;
    }

    /** Shows the lines reported since the last call, under the title, and forgets them; nothing is shown when there are none. */
    public void flush(@NotNull String title, @NotNull DialogDisplayer displayer) {
        final String text;
        synchronized (this) {
            if (lines.isEmpty()) {
                return;
            }
            text = String.join("\n", lines);
            lines.clear();
        }
        Environment.invokeLater(() -> MessageDialogs.showInfo(title, text, null, false, displayer));
    }
}
