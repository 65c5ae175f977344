/*
 * Three fixed depth constants, compared by identity, plus a rule that decides whether a status
 * entry's lock status lets a depth carry on into that entry.
 */
package talvatra;

public class Depth2 {
	public static final Depth2 NONE = new Depth2(0);
	public static final Depth2 FILES = new Depth2(1);
	public static final Depth2 IMMEDIATES = new Depth2(2);

	private final int value;

	private Depth2(final int value) {
		this.value = value;
	}

	/**
	 * A null or normal lock status passes for any depth, even a null one. External passes only for
	 * FILES or IMMEDIATES, unversioned only for FILES, and any other status fails. For example,
	 * NONE with an external entry returns false.
	 */
	public static boolean covers(final Depth2 depth, final StatusEntry2 entry) {
		final LockStatus lockStatus = entry.getLockStatus();
		if (lockStatus == null || lockStatus == LockStatus.normalStatus) {
			return true;
		}
		if (lockStatus == LockStatus.externalStatus) {
			return depth == FILES || depth == IMMEDIATES;
		}
		if (lockStatus == LockStatus.unversionedStatus) {
			return depth == FILES;
		}
		return false;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
