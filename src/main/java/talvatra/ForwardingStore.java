/*
 * Abstract base that passes every Listener2 call unchanged to a wrapped delegate after rejecting
 * null object arguments with IllegalArgumentException. Subclasses can override single methods and
 * call super to keep the forwarding. The number in each error message is the zero-based position
 * of the null parameter.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public abstract class ForwardingStore implements Listener2 {
	/**
	 * Receives every forwarded call; set once in the constructor and never null.
	 */
	private final Listener2 delegate;

	/**
	 * Rejects a null delegate up front, so no later call can fail on a missing target.
	 */
	protected ForwardingStore(@NotNull Listener2 delegate) {
		if (delegate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.delegate = delegate;
	}

	/**
	 * Takes no arguments, so nothing is checked before forwarding.
	 */
	@Override
	public boolean isOpen() {
		return this.delegate.isOpen();
	}

	/**
	 * Both the id and the date are checked, id first, so a call with both null reports argument 0.
	 */
	@Override
	public boolean isCachedSince(@NotNull String id, @NotNull Date since) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (since == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		return this.delegate.isCachedSince(id, since);
	}

	/**
	 * Only the id is checked; the primitive minRev is passed through with no range check.
	 */
	@Override
	public void storeRevision(@NotNull String id, int minRev) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.delegate.storeRevision(id, minRev);
	}

	/**
	 * The two bounds pass through unchecked, so their order is not enforced at this level.
	 */
	@Override
	public void storeRevisionRange(@NotNull String id, int revMin, int revMax) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.delegate.storeRevisionRange(id, revMin, revMax);
	}

	/**
	 * The deleted flag and revision are primitives and are forwarded as given.
	 */
	@Override
	public void storeEntry(@NotNull String id, @NotNull String type, int rev, boolean deleted) {
		if (id == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (type == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.delegate.storeEntry(id, type, rev, deleted);
	}

	/**
	 * Checks run in parameter order, so the first null argument is the one reported.
	 */
	@Override
	public void storeMapping(@NotNull RevisionSet revisions, @NotNull String url, @NotNull String type) {
		if (revisions == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (type == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		this.delegate.storeMapping(revisions, url, type);
	}

	/**
	 * The url is checked before the target, so it is reported when both are null.
	 */
	@Override
	public void storeLink(@NotNull String url, @NotNull String target, int rev) {
		if (url == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (target == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.delegate.storeLink(url, target, rev);
	}
}
