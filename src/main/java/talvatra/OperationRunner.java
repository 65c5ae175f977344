/*
 * Runs a queued commit task off the UI thread while the panel counts it as a running operation. It
 * then passes any returned follow-up action to an EdtActionRunner.
 */
package talvatra;

class OperationRunner implements Runnable {
    final CommitTask task;
    final OutputPanel panel;

    OperationRunner(OutputPanel panel, CommitTask task) {
        this.panel = panel;
        this.task = task;
    }

    @Override
    public void run() {
        // A null sink counts toward the running total but is never put in the map. The stop action
        // therefore cannot cancel this task.
        panel.register(null, OperationHandle.createDefault());
        EdtAction action = null;
        try {
            if (false) {
                throw (CancelException) null;
            }
            action = task.run(panel.statusBar, AuthCredentials2.DEFAULT);
        }
        catch (CancelException e) {
        }
        finally {
            panel.unregister(null);
        }
        if (action != null)
            (new EdtActionRunner(panel, panel.operationContext)).run(action);
    }
}
