/*
 * Table column showing, for each entry, the summary of the change set that holds its location. The
 * value is null when there is no manager or no such set.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ChangeSetColumn extends ColumnBase {

	private final ChangeSetProvider changeSetProvider;

	public ChangeSetColumn(String s, @NotNull ChangeSetProvider changesetprovider) {
		super(s);
		if (changesetprovider == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		changeSetProvider = changesetprovider;
	}

	public String getChangeSetName(@NotNull Entry entry) {

		if (entry == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		ChangeSetManager changesetmanager = changeSetProvider.getChangeSetManager();
		if (changesetmanager == null) {
			return null;
		}
		String s;
		// The lookup and the summary read both happen under the manager's lock, so callers that
		// lock cannot remove or rename the set in between.
		synchronized (changesetmanager.getLock()) {
			ChangeSetInfo changesetinfo = changesetmanager.findChangeSetContaining(entry.getLocation());
			s = changesetinfo == null ? null : changesetinfo.getSummary();
		}
		return s;
	}

	@Override
	public String getValue(@NotNull Object obj) {

		if (obj == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else {
			// Every value must be an Entry; any other object fails the cast.
			return getChangeSetName((Entry) obj);
		}
	}

}
