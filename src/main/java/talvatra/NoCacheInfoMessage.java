package talvatra;

import org.jetbrains.annotations.NotNull;

final class NoCacheInfoMessage implements TextContent {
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
