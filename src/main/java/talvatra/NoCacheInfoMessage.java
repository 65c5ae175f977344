package talvatra;

import org.jetbrains.annotations.NotNull;

/** Message shown in place of the revisions while a watched location is not in the log cache yet, with a link that opens the log cache. */
final class NoCacheInfoMessage implements TextContent, Message {
	@Override
	public void render(@NotNull ProgressSink2 sink) {
		describe(sink);
	}

	@Override
	public void describe(@NotNull ProgressSink2 output) {
		if (output == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The message text ends with a dash so that the link after it reads as part of the same
		// sentence.
		output.append("No cached information could be found - ");
		output.appendLink("build cache", "talvatra://index");
	}
}
