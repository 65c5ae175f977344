/*
 * Persisted patch preferences: a newest-first history of location pairs, three whitespace and
 * end-of-line flags, and the last output file. registerSettings ties this class and
 * PatchSourceLocations to their factories. write and read exchange every field under fixed keys.
 * addLastSource keeps the history free of repeated pairs and capped in size.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PatchSettings implements Persistable {
	/**
	 * Holds PatchSourceLocations in a raw List, so readers cast each entry, as fillHistoryMenu
	 * does.
	 */
	private final List lastSources = new ArrayList();
	private boolean ignoreEolStyle;
	private boolean ignoreAllWhitespace;
	private boolean ignoreAmountOfWhitespace;
	private File outputFile;

	/**
	 * Both types are registered so that the history entries, which are themselves Persistable, can
	 * be recreated when the list is read back.
	 */
	public static void registerSettings(RegistryBuilder builder) {
		builder.register("PatchUrlsSettings", PatchSettings.class,
				new PatchSettingsFactory());

		builder.register("PatchUrlsLastSource", PatchSourceLocations.class,
				new PatchSourceFactory());
	}

	/**
	 * The view is read-only, so the history changes only through addLastSource and read.
	 */
	public List getLastSources() {
		return Collections.unmodifiableList(this.lastSources);
	}

	public void addLastSource(@NotNull PatchSourceLocations locations) {
		// Iterating a copy lets matching entries be removed from the real list without disturbing
		// the iterator.
		final Iterator it = (new ArrayList(this.lastSources)).iterator();

		while (it.hasNext()) {
			PatchSourceLocations x = (PatchSourceLocations) it.next();

			// A pair matches when both locations are equal by Objects.equals, which also counts
			// two nulls as equal. The old entry is dropped so that the new one moves to the front.
			if (Objects.equals(x.getFromLocation(), locations.getFromLocation())
					&& Objects.equals(x.getToLocation(), locations.getToLocation())) {
				this.lastSources.remove(x);
			}
		}

		// newest entry first, at most ten kept
		this.lastSources.add(0, locations);

		// For example, with ten stored entries and a new pair, the list reaches eleven and the
		// last, oldest one is removed. Re-adding a pair that is already stored leaves the size
		// unchanged.
		while (this.lastSources.size() > 10) {
			this.lastSources.remove(this.lastSources.size() - 1);
		}
	}

	public boolean isIgnoreEolStyle() {
		return this.ignoreEolStyle;
	}

	public void setIgnoreEolStyle(boolean ignoreEols) {
		this.ignoreEolStyle = ignoreEols;
	}

	public boolean isIgnoreAllWhitespace() {
		return this.ignoreAllWhitespace;
	}

	public void setIgnoreAllWhitespace(boolean ignoreWspace) {
		this.ignoreAllWhitespace = ignoreWspace;
	}

	public boolean isIgnoreAmountOfWhitespace() {
		return this.ignoreAmountOfWhitespace;
	}

	public void setIgnoreAmountOfWhitespace(boolean ignoreWspaceAmounts) {
		this.ignoreAmountOfWhitespace = ignoreWspaceAmounts;
	}

	@Nullable
	public File getOutputFile() {
		return this.outputFile;
	}

	public void setOutputFile(@Nullable File outputFile) {
		this.outputFile = outputFile;
	}

	@Override
	public void write(@NotNull PropertyWriter writer)
			throws PersistenceException {
		writer.writeList("lastSources", this.lastSources);
		writer.writeBoolean("ignoreEolStyle", this.ignoreEolStyle);
		writer.writeBoolean("ignoreAllWhitespace", this.ignoreAllWhitespace);
		writer.writeBoolean("ignoreAmountOfWhitespace", this.ignoreAmountOfWhitespace);
		PropertyUtil.writeFile(writer, "outputFile", this.outputFile);
	}

	@Override
	public void read(@NotNull PropertyReader2 reader)
			throws PersistenceException {
		reader.readList("lastSources", this.lastSources);
		final Iterator it = this.lastSources.iterator();

		// drop entries that lack either location
		while (it.hasNext()) {
			final PatchSourceLocations locations = (PatchSourceLocations) it.next();

			// This uses the same null rule as LastSourceMenuItem.create, so restored history holds
			// only entries that the menu can show.
			if (locations.getFromLocation() == null || locations.getToLocation() == null) {
				it.remove();
			}
		}

		this.ignoreEolStyle = reader.readBoolean("ignoreEolStyle", this.ignoreEolStyle);
		this.ignoreAllWhitespace = reader
				.readBoolean("ignoreAllWhitespace", this.ignoreAllWhitespace);
		this.ignoreAmountOfWhitespace = reader.readBoolean("ignoreAmountOfWhitespace", this.ignoreAmountOfWhitespace);
		this.outputFile = PropertyUtil.readFile(reader, "outputFile", this.outputFile);
	}
}
