/*
 * Renders and sorts a commit-message column for log nodes. fetchName takes the revision's message,
 * shortens long ones, and passes the text with the revision URL to a LogMessageHandler, which
 * writes into the sink through a ResultForwarder. compare sorts by the full, unshortened message
 * and handles nulls first. The Object overloads cast their arguments to LogNodeProvider, so other
 * row types fail with ClassCastException.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class PathComparator5 extends AbstractLabelRenderer {
	private final LogMessageHandler handler;

	public PathComparator5(@NotNull LogMessageHandler handler) {
		super(LogStrings2.getCommitMessageLabel());

		if(handler == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			this.handler = handler;
		}
	}

	protected void fetchName(@NotNull LogNodeProvider node, @NotNull ProgressSink2 sink) {
		if(node == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if(sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			String s = node.getRevision().getMessage();
			// long messages are shortened before they are handed on
			if(s != null && s.length() > 120) {
				s = Localizer.ellipsize(s.substring(0, 120));
			}

			this.handler.handle(node.getRevision().getUrl(), s, false, new ResultForwarder(this, sink));
		}
	}

	public int compare(@NotNull LogNodeProvider node1, @NotNull LogNodeProvider node2, boolean desc) {
		if(node1 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if(node2 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			String s1 = this.nameOf(node1);
			String s2 = this.nameOf(node2);
			// The identity check returns 0 for the same reference, including when both are null.
			if(s1 == s2) {
				return 0;
			} else {
				// A nonzero result from compareNulls is returned as is, without desc applied. Only
				// two messages that pass that check are compared, with the result flipped by
				// applyOrder when desc is set.
				int i = Comparisons.compareNulls((Object)s1, (Object)s2);
				return i != 0?i:Comparisons.applyOrder(Comparisons.compare(s1, s2), desc);
			}
		}
	}

	private String nameOf(LogNodeProvider node) {
		return node.getRevision().getMessage();
	}

	@Override
	protected void fetchName(@NotNull Object o, @NotNull ProgressSink2 sink) {
		if(o == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if(sink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			this.fetchName((LogNodeProvider)o, sink);
		}
	}

	@Override
	public int compare(@NotNull Object o1, @NotNull Object o2, boolean desc) {
		if(o1 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if(o2 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			return this.compare((LogNodeProvider)o1, (LogNodeProvider)o2, desc);
		}
	}
}
