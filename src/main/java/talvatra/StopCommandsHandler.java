/*
 * Stop action that cancels running commands through the OperationHandles in the panel's shared
 * map. perform copies the map under its lock. It then cancels the controller's current command, a
 * lone command directly, or, after a confirmation dialog, all of them. A listener on the
 * controller refreshes the enabled state on completion.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

class StopCommandsHandler extends Action {
    private final OutputController controller;
    private final Map commands;
    private final DialogDisplayer displayer;

    public StopCommandsHandler(@NotNull Map commands, @NotNull OutputController controller, @NotNull DialogDisplayer displayer) {
        super();
        if (commands == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        if (controller == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        if (displayer == null)
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));

        this.controller = controller;
        this.commands = commands;
        this.displayer = displayer;
        controller.addCompletionListener(new StopCommandsListener(this));
    }

    @Override
    protected void perform() {
        Map map;
        synchronized (commands) {
            // Working on a copy means cancelling and the dialog never hold the lock while commands
            // register or unregister.
            map = new HashMap(commands);
        }
        ChangeSink current = controller.getCurrent();
        // A current command takes priority and only it is cancelled. Nothing happens if it has
        // already left the map.
        if (current != null) {
            OperationHandle handle = (OperationHandle) map.get(current);
            if (handle != null)
                handle.cancel();
            return;
        }
        // With zero or one entries no dialog is shown, and an empty map cancels nothing.
        if (map.size() <= 1) {
            stopCommands(map);
            return;
        } else {
            // The dialog's action receives the snapshot, so commands that start while the dialog
            // is open are not stopped.
            String text = StopMessages.getStopLabel();
            String message = "Do you really want to stop all processing commands?";
            String header = "Select one command to stop only this command.";
            String buttonLabel = StopMessages.getStopLabel();
            (new ConfirmDialog(text, message, header, buttonLabel, false, null, displayer)).open(new ConfirmStopAction(this, map));
            return;
        }
    }

    /**
     * Enabled only while at least one command holds a cancel handle. Operations registered with a
     * null sink do not count.
     */
    @Override
    protected boolean isEnabled() {
        if (!super.isEnabled())
            return false;
        synchronized (commands) {
            return commands.size() > 0;
        }
    }

    void stopCommands(Map map) {
        for (ChangeSink sink : (Set<ChangeSink>) map.keySet()) {
            ((OperationHandle) map.get(sink)).cancel();
        }
    }
}
