package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the output of one command: a node at the top of the output tree that the command's sink fills. */
final class OutputHandleFactory {
    private OutputHandleFactory() {
    }

    /**
     * Adds a node titled after the command to the root and returns the sink that writes into it;
     * the indicator, when given, is told when the command starts and when it ends.
     */
    @NotNull
    static ChangeSink create(@NotNull OutputRoot root, @NotNull TreeViewer tree, @NotNull OutputTitle title, @Nullable ProcessingIndicator indicator) {
        return create(root, tree, title, indicator, null);
    }

    /**
     * As above; while the command runs, its sink and its stop handle are in running (a map that
     * is locked on), where the Stop action finds them.
     */
    @NotNull
    static ChangeSink create(@NotNull OutputRoot root, @NotNull TreeViewer tree, @NotNull OutputTitle title, @Nullable ProcessingIndicator indicator,
            @Nullable Map running) {
        // The Handle is the map key and its cancel handle the value.
        Handle handle = new Handle(title, indicator, running);
        if (running != null) {
            // Put into running before the node is shown, so Stop can reach the command at once.
            synchronized (running) {
                running.put(handle, handle.cancel);
            }
        }
        // The node is added on the UI thread. Entries posted later through the same thread come
        // after it.
        Environment.runOnEdt(() -> {
            root.addCommand(handle.node);
            // Reveals only while the tree is not disposed. The node is added to the root either
            // way.
            if (!tree.isDisposed())
                tree.reveal(handle.node);
        });
        // Each create sets processing to true once. The matching false comes from finish.
        if (indicator != null)
            indicator.setProcessing(true);
        return handle;
    }

    /** The sink of one command; the tree is changed on the UI thread only, in the order the command reports. */
    private static final class Handle implements ChangeSink {
        final CommandOutputNode node;
        /**
         * Its own stop handle per command, returned as the cancel token.
         */
        final OperationHandle cancel = OperationHandle.create(true);
        @Nullable
        private final ProcessingIndicator indicator;
        @Nullable
        private final Map running;

        Handle(@NotNull OutputTitle title, @Nullable ProcessingIndicator indicator, @Nullable Map running) {
            this.node = new CommandOutputNode(this, title);
            this.indicator = indicator;
            this.running = running;
        }

        @Override
        @NotNull
        public CancelToken getCancelToken() {
            return cancel;
        }

        @Override
        public void setText(@Nullable String text) {
            node.setMessage(text);
        }

        @Override
        public void record(@NotNull NotifyChange change) {
            addEntry(OutputEntry.of(change));
        }

        @Override
        public void report(@NotNull ChangeType type, @NotNull WorkingPath path, @Nullable String message, @NotNull NotifyFlags flags) {
            addEntry(OutputEntry.reported(type, path, message));
        }

        @Override
        public void finish(@Nullable String statusText, boolean success) {
            // Removed from running first, so Stop no longer finds a command that is ending.
            if (running != null) {
                synchronized (running) {
                    running.remove(this);
                }
            }
            Environment.runOnEdt(() -> {
                // The second argument is the failure flag, so success is passed inverted.
                node.finish(statusText, !success);
                if (indicator != null)
                    indicator.setProcessing(false);
            });
        }

        private void addEntry(@NotNull OutputEntry entry) {
            // Each entry is posted separately, in the order the command reports it.
            Environment.runOnEdt(() -> node.addEntry(entry));
        }
    }
}
