/*
 * Immutable copy of a change set's message and two flags. fromChangeSet copies them from a
 * ChangeSetInfo, and findOrCreate uses the message to find or build the matching set.
 */
package talvatra;

public class ChangeSetSnapshot {

	private final String message;
	private final boolean deleteWhenEmpty;
	private final boolean removeUnchangedEntries;

	public static ChangeSetSnapshot fromChangeSet(ChangeSetInfo changesetinfo) {
		return new ChangeSetSnapshot(changesetinfo.getMessage(), changesetinfo.isDeleteWhenEmpty(), changesetinfo.isRemoveUnchangedEntries());
	}

	public ChangeSetSnapshot(String s, boolean flag, boolean flag1) {
		message = s;
		deleteWhenEmpty = flag;
		removeUnchangedEntries = flag1;
	}

	public String getMessage() {
		return message;
	}

	public boolean isDeleteWhenEmpty() {
		return deleteWhenEmpty;
	}

	public boolean isRemoveUnchangedEntries() {
		return removeUnchangedEntries;
	}


}
