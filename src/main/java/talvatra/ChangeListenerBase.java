package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Runs the background tasks of a repository browser panel, offers the action that stops them, and tells subclasses when the panel turns busy or idle (onToggle, onIdleChanged). */
public abstract class ChangeListenerBase {
    private final ProgressSink progress;
    private final Action stopAction;
    /** The cancel tokens of the tasks that run now. */
    private final List running = new ArrayList();

    protected ChangeListenerBase(@NotNull ProgressSink progress, @NotNull Command2 command) {
        this.progress = progress;
        this.stopAction = new Action(Localizer.localize("Stop")) {
            @Override
            protected void perform() {
                stopAll();
            }
        };
        // Stop starts disabled, as no task runs before the first submit.
        stopAction.setEnabled(false);
    }

    /** Runs the task in the background; its follow-up, or its failure, is then shown on the UI thread. */
    public void submit(@NotNull CommitTask task) {
        // Each task gets its own token, so Stop reaches every running task. The flag is volatile
        // because it is set and read on different threads.
        final CancelToken token = new CancelToken() {
            private volatile boolean cancelled;

            @Override
            public boolean isCancelled() {
                return cancelled;
            }

            @Override
            public void setCancelled(boolean cancelled) {
                this.cancelled = cancelled;
            }
        };
        boolean first;
        // The size is read under the same lock as the add, so only one of two concurrent submits
        // sees itself as first and turns the panel busy.
        synchronized (running) {
            running.add(token);
            first = running.size() == 1;
        }
        if (first) {
            // setIdle runs on the UI thread, as onToggle and onIdleChanged expect.
            Environment.invokeLater(() -> setIdle(false));
        }
        progress.submit(() -> {
            EdtAction followUp = null;
            RuntimeException failure = null;
            try {
                followUp = task.run(ProgressScope.NONE, token);
            } catch (RuntimeException e) {
                // A task the user stopped ends quietly.
                if (!token.isCancelled()) {
                    failure = e;
                }
            }
            boolean last;
            // The token is removed whether the task succeeded, failed or was cancelled; whoever
            // empties the list turns the panel idle.
            synchronized (running) {
                running.remove(token);
                last = running.isEmpty();
            }
            // A cancelled task's follow-up is dropped even when the task finished.
            final EdtAction action = token.isCancelled() ? null : followUp;
            final RuntimeException error = failure;
            // Follow-up, error and the idle switch all run on the UI thread, in that order.
            Environment.invokeLater(() -> {
                DialogDisplayer displayer = Environment.getInstance().getDialogDisplayer();
                if (action != null) {
                    action.runInEdt(displayer);
                }
                if (error != null) {
                    MessageDialogs.showError(Localizer.localize("Error"), String.valueOf(error.getMessage()), null, true, displayer);
                }
                if (last) {
                    setIdle(true);
                }
            });
        });
    }

    /** Runs a task the model hands over when its content changes (submit). */
    public void dispatchChange(@NotNull CommitTask task) {
        submit(task);
    }

    /** The action that stops the running tasks; it is enabled only while tasks run. */
    @NotNull
    public Action getAction() {
        return stopAction;
    }

    @NotNull
    public Action getController() {
        return stopAction;
    }

    /** Told on the UI thread when the panel turns idle (true) or busy (false); passes it on to onIdleChanged. */
    public void onToggle(boolean idle) {
        onIdleChanged(idle);
    }

    /** Told on the UI thread when the panel turns idle (true) or busy (false). */
    public void onIdleChanged(boolean idle) {
    }

    private void setIdle(boolean idle) {
        stopAction.setEnabled(!idle);
        onToggle(idle);
    }

    private void stopAll() {
        synchronized (running) {
            for (Iterator it = running.iterator(); it.hasNext();) {
                ((CancelToken) it.next()).setCancelled(true);
            }
        }
    }
}
