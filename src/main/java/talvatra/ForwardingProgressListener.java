/*
 * Passes log text, plain or tagged with a severity, straight on to the progress sink it was built
 * with, so a log handler can write into a column's output.
 */
package talvatra;

class ForwardingProgressListener implements LogTextConsumer {
    final ProgressSink2 sink;
    final LazyChildrenColumn owner;

    ForwardingProgressListener(LazyChildrenColumn owner, ProgressSink2 sink) {
      this.owner = owner;
      this.sink = sink;
    }

    @Override
    public void accept(String text) {
      sink.accept(text);
    }

    @Override
    public void acceptLink(String severity, String text) {
      sink.accept(severity, text);
    }
  }
