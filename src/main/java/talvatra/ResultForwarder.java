/*
 * Passes text and links written by a LogMessageHandler straight to its ProgressSink2;
 * PathComparator5.fetchName creates one for each call.
 */
package talvatra;

class ResultForwarder implements LogTextConsumer {
	final ProgressSink2 sink;
	final PathComparator5 owner;

	ResultForwarder(PathComparator5 owner, ProgressSink2 sink) {
		this.owner = owner;
		this.sink = sink;
	}

	@Override
	public void accept(String text) {
		this.sink.accept(text);
	}

	@Override
	public void acceptLink(String text, String url) {
		this.sink.acceptLink(text, url);
	}
}
