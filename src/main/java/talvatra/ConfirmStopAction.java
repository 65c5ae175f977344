/*
 * Background task the stop confirmation dialog runs when accepted. It cancels every command in the
 * map snapshot that the handler captured.
 */
package talvatra;

import java.util.Map;

class ConfirmStopAction extends BackgroundTask {
    final Map map;
    final StopCommandsHandler handler;

    ConfirmStopAction(StopCommandsHandler handler, Map map) {
        super();
        this.handler = handler;
        this.map = map;
    }

    @Override
    protected void run() {
        handler.stopCommands(map);
    }
}
