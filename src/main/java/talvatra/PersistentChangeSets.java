/*
 * Stored list of change sets, written and read as one list property named changeSets.
 * registerTypes binds the type names ChangeSets and ChangeSet to these classes and their
 * factories. The factories create the empty objects that read then fills.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PersistentChangeSets implements Persistable {

	public static void registerTypes(RegistryBuilder registrybuilder) {
		registrybuilder.register("ChangeSets", talvatra.PersistentChangeSets.class, new ChangeSetsFactory());
		registrybuilder.register("ChangeSet", talvatra.PersistentChangeSet.class, new ChangeSetFactory());
	}

	private final List changeSets = new ArrayList();

	public PersistentChangeSets() {
	}

	public List getChangeSets() {
		// Read-only view of the live list.
		return Collections.unmodifiableList(changeSets);
	}

	public void setChangeSets(@NotNull List list) {

		if (list == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Replaces the whole content; the given list is copied.
		changeSets.clear();
		changeSets.addAll(list);
	}

	@Override
	public void write(@NotNull PropertyWriter propertywriter) throws PersistenceException {

		if (propertywriter == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		propertywriter.writeList("changeSets", changeSets);
	}

	@Override
	public void read(@NotNull PropertyReader2 propertyreader2) throws PersistenceException {

		if (propertyreader2 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		propertyreader2.readList("changeSets", changeSets);
	}

}
