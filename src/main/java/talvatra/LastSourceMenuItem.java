/*
 * Menu entry for one remembered pair of patch locations; running it writes both locations back
 * into the from and to URL fields. create returns an item only when both locations are present, so
 * every built item holds two non-null URLs.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class LastSourceMenuItem extends Action {
	private final SvnUrl fromLocation;
	private final SvnUrl toLocation;
	private final ComparePanel fromUrlField;
	private final ComparePanel toUrlField;

	@Nullable
	public static LastSourceMenuItem create(PatchSourceLocations locations,
			ComparePanel fromUrlField, ComparePanel toUrlField, RepositoryFormatter repositoryFormatter) {
		final SvnUrl loc1 = locations.getFromLocation();
		final SvnUrl loc2 = locations.getToLocation();

		// History entries may lack a location; returning null lets the caller skip them, as
		// fillHistoryMenu does.
		if (loc1 != null && loc2 != null) {
			return new LastSourceMenuItem(loc1, loc2, fromUrlField, toUrlField, repositoryFormatter);
		}

		return null;
	}

	private LastSourceMenuItem(
			SvnUrl fromLocation,
			SvnUrl toLocation,
			ComparePanel fromUrlField,
			ComparePanel toUrlField, RepositoryFormatter repositoryFormatter) {
		this.fromLocation = fromLocation;
		this.toLocation = toLocation;
		this.fromUrlField = fromUrlField;
		this.toUrlField = toUrlField;
		// The label reads "from - to", with each side formatted through RepositoryFormatter.
		this.setText(
				RepositoryFormatter.format(fromLocation, repositoryFormatter) + " - "
						+ RepositoryFormatter.format(toLocation, repositoryFormatter));
	}

	@Override
	protected void perform() {
		// Only the base locations change; the revision fields keep their current values.
		this.fromUrlField.setBaseLocation(this.fromLocation);
		this.toUrlField.setBaseLocation(this.toLocation);
	}
}
