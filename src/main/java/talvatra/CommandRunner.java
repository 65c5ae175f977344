/*
 * Runs one queued command off the UI thread. It opens a change sink and registers a cancel handle
 * with the panel, then executes the command with completion handlers. Afterwards it records the
 * outcome, runs the handlers and unregisters. Any follow-up action the command returns is run
 * last, once the session is closed.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;

class CommandRunner implements Runnable {
    final Operation operation;
    final RunContext runContext;
    final CommandEnvironment environment;
    final Command command;
    final OutputPanel panel;

    CommandRunner(OutputPanel panel, Operation operation, RunContext runContext, CommandEnvironment environment, Command command) {
        this.panel = panel;
        this.operation = operation;
        this.runContext = runContext;
        this.environment = environment;
        this.command = command;
    }

    @Override
    public void run() {
        ChangeSink sink = panel.startOperation(operation);
        // This stays the final status when the command is cancelled, because the CancelException
        // handler leaves it unchanged.
        String statusText = "Interrupted";
        boolean success = false;
        OperationHandle handle = OperationHandle.create(true);
        // This is paired with unregister in the innermost finally block. That keeps the panel's
        // running count and the map read by the stop action balanced, even when a completion
        // handler throws.
        panel.register(sink, handle);
        SessionState state = new SessionState();
        List list = new ArrayList();
        list.add(new WorkingCopyListener(panel.workingCopy));
        SessionHandle session = new SessionHandle(panel.parentWidget, panel.workspace.getCache(), panel.operationContext);
        ClientContext client = runContext.getClient();
        EdtAction action = null;
        try {
            try {
                if (false) {
                    throw (CancelException) null;
                }
                CommandSession commandSession = CommandSession.create(environment, runContext, state, sink, Collections.singletonList(session), list);
                action = command.execute(client, commandSession, state, new CommandProgressListener(this, sink), handle);
                statusText = commandSession.getStatusText();
                success = true;
            }
            catch (SubversionException e) {
                statusText = MessageParser.parse(e);
                SvnRunnable.reportError(e, panel.operationContext);
            }
            catch (CancelException e) {
            }
        }
        finally {
            // One failed command clears processed for the whole batch. ProcessingIndicatorListener
            // then does not start the auto-close countdown when the last command ends.
            panel.processed &= success;
            sink.finish(statusText, success);
            try {
                OutputPanel.runCompletionHandlers(list, state, client, panel.statusBar);
            }
            catch (SubversionException e) {
                OutputPanel.LOG.error(e.getMessage(), e);
            }
            finally {
                client.close();
                panel.unregister(sink);
            }
        }
        session.close();
        // An action exists only if execute returned normally. It runs after the client and session
        // are closed.
        if (action != null)
            (new EdtActionRunner(panel, panel.operationContext)).run(action);
    }
}
