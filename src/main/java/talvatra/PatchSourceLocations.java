/*
 * One remembered pair of from/to repository URLs, persisted under the keys fromLoc and toLoc.
 * Instances come from of, for real pairs, or from createEmpty, for the registry factory. An empty
 * instance has both locations null until read fills them.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PatchSourceLocations implements Persistable {
	private SvnUrl fromLocation;
	private SvnUrl toLocation;

	/**
	 * Only fromLocation is marked non-null; a null toLocation is accepted here, and such entries
	 * are dropped by PatchSettings.read and skipped by LastSourceMenuItem.create.
	 */
	public static PatchSourceLocations of(@NotNull SvnUrl fromLocation, SvnUrl toLocation) {
		final PatchSourceLocations locations = new PatchSourceLocations();

		locations.fromLocation = fromLocation;
		locations.toLocation = toLocation;

		return locations;
	}

	public static PatchSourceLocations createEmpty() {
		return new PatchSourceLocations();
	}

	private PatchSourceLocations() {
	}

	@Nullable
	public SvnUrl getFromLocation() {
		return this.fromLocation;
	}

	@Nullable
	public SvnUrl getToLocation() {
		return this.toLocation;
	}

	@Override
	public void write(@NotNull PropertyWriter writer) {
		UrlPersistence.write(writer, "fromLoc", this.fromLocation);
		UrlPersistence.write(writer, "toLoc", this.toLocation);
	}

	@Override
	public void read(@NotNull PropertyReader2 reader)
			throws PersistenceException {
		// The current value is passed with each key; on an instance from createEmpty, both are
		// null.
		this.fromLocation = UrlPersistence.read(reader, "fromLoc", this.fromLocation);
		this.toLocation = UrlPersistence.read(reader, "toLoc", this.toLocation);
	}
}
