/*
 * Completion listener that asks the stop action to refresh its state whenever the output
 * controller reports a completion.
 */
package talvatra;

class StopCommandsListener implements CompletionListener {
    final StopCommandsHandler handler;

    StopCommandsListener(StopCommandsHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onComplete() {
        handler.refreshState();
    }
}
