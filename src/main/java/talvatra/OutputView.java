package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project window's output view: the output tree of the project's commands, shown busy while any of them runs. */
public final class OutputView {
    @NotNull
    private final TreeViewer tree;
    /** The busy display each command's output handle drives; counts the commands still running. */
    private final ProcessingIndicator options = new ProcessingIndicator() {
        // Count of commands still running. Every change goes through Environment.runOnEdt.
        private int running;

        @Override
        public void setProcessing(boolean processing) {
            Environment.runOnEdt(() -> {
                // Never drops below zero. For example, an end reported while the count is 0 leaves
                // it 0, and a later start shows the tree busy again.
                running = Math.max(0, running + (processing ? 1 : -1));
                if (!tree.isDisposed()) {
                    tree.setBusy(running > 0);
                }
            });
        }
    };

    /**
     * The context arguments are the project window's action context in its several roles; the view
     * itself works only on the tree.
     */
    OutputView(@NotNull TreeViewer tree, LogEnvironment project, ActionContext context, @Nullable Object contextOptions,
               ActionContext queue, ActionContext messages, ItemKindSource kinds, @Nullable Object revisionHolder) {
        this.tree = tree;
    }

    /** What the handles of the view's commands report their start and end to. */
    @NotNull
    public ProcessingIndicator getOptions() {
        return options;
    }
}
