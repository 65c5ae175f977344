/*
 * Forwards plain text and links from a LogMessageHandler unchanged to the ProgressSink2 of one
 * header render in LogDetailsPanel.
 */
package talvatra;

class DetailsForwarder implements LogTextConsumer {
	final ProgressSink2 sink;
	final LogDetailsPanel owner;

	DetailsForwarder(LogDetailsPanel owner, ProgressSink2 sink) {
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
