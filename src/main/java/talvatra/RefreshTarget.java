/*
 * Immutable pair of a location and a recursive flag that the refresh threads queue, compare for
 * overlap and refresh; toString gives both for log lines.
 */
package talvatra;

public final class RefreshTarget {
	private final SvnPath location;
	private final boolean recursive;

	public RefreshTarget(final SvnPath location, final boolean recursive) {
		this.location = location;
		this.recursive = recursive;
	}

	public String toString() {
		return this.location.getPath() + " (recursive=" + this.recursive + ")";
	}

	public SvnPath getLocation() {
		return location;
	}

	public boolean isRecursive() {
		return recursive;
	}
}
