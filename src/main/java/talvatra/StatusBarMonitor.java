package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The progress of the project window's commands, shown in its status line, with the window's cancel flag. */
final class StatusBarMonitor extends AbstractProgressMonitor {

    /** Writes progress text into the status line on the UI thread while the window lives. */
    private static final class StatusLine implements ProgressScope {
        private final ProjectWindow window;
        private final RefreshStatusWidget widget;
        /**
         * Volatile because setText and updateTransfer may run on different threads.
         */
        @Nullable
        private volatile String text;

        StatusLine(ProjectWindow window, RefreshStatusWidget widget) {
            this.window = window;
            this.widget = widget;
        }

        @Override
        public void setText(@Nullable String text) {
            this.text = text;
            show(text != null ? text : "");
        }

        @Override
        public void updateTransfer(long done, long total) {
            // Read once into a local, so a concurrent setText(null) cannot slip in between the
            // check and the use.
            String current = text;
            // Without a text or a positive total no percentage is shown; a total of 0 would divide
            // by zero.
            if (current != null && total > 0) {
                // For example 250 of 1000 gives "(25%)"; 100L makes the product a long before
                // dividing.
                show(current + " (" + (100L * done / total) + "%)");
            }
        }

        private void show(@NotNull String line) {
            Environment.runInUi(() -> {
                // The window may be disposed by the time this runs on the UI thread.
                if (!window.isDisposed()) {
                    widget.setLabelText(line);
                }
            });
        }
    }

    StatusBarMonitor(@NotNull ProjectWindow window, @NotNull RefreshStatusWidget widget) {
        super(new StatusLine(window, widget));
    }
}
