/*
 * Progress scope handed to a running command. It forwards status text to that command's change
 * sink and ignores transfer progress.
 */
package talvatra;

class CommandProgressListener implements ProgressScope {
    final ChangeSink sink;
    final CommandRunner runner;

    CommandProgressListener(CommandRunner runner, ChangeSink sink) {
        this.runner = runner;
        this.sink = sink;
    }

    @Override
    public void updateTransfer(long done, long total) {
    }

    @Override
    public void setText(String text) {
        sink.setText(text);
    }
}
