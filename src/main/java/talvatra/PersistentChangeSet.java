/*
 * Stored form of a change set: a message, path strings and two flags, written and read as named
 * properties. write sorts the paths so the output does not depend on HashSet order. read fills the
 * same fields back under the same keys.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PersistentChangeSet implements Persistable {

	private final Set paths;
	private String message;
	private boolean deleteWhenEmpty;
	private boolean removeUnchangedEntries;

	public PersistentChangeSet() {
		paths = new HashSet();
	}

	public PersistentChangeSet(String s, @NotNull Set set, boolean flag, boolean flag1) {

		if (set == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}

		paths = new HashSet();

		message = s;
		// The given set is copied, so later changes to it don't reach this object.
		paths.addAll(set);
		deleteWhenEmpty = flag;
		removeUnchangedEntries = flag1;
	}

	public Set getPaths() {
		return Collections.unmodifiableSet(paths);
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

	@Override
	public void write(@NotNull PropertyWriter propertywriter) throws PersistenceException {

		if (propertywriter == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// Sorting works on a copy, so the stored set itself stays unordered. The paths must be
		// Strings, as PathComparator4 casts them.
		ArrayList arraylist = new ArrayList(paths);
		Collections.sort(arraylist, new PathComparator4(this));
		propertywriter.writeString("text", message);
		propertywriter.writeStringList("paths", arraylist);
		propertywriter.writeBoolean("deleteWhenEmpty", deleteWhenEmpty);
		propertywriter.writeBoolean("removeUnchangedEntries", removeUnchangedEntries);
	}

	@Override
	public void read(@NotNull PropertyReader2 propertyreader2) throws PersistenceException {
		if (propertyreader2 == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}

		// Keys mirror those used in write. Paths are read into the existing set rather than
		// replacing it.
		message = propertyreader2.readString("text", message);
		propertyreader2.readCollection("paths", paths);
		deleteWhenEmpty = propertyreader2.readBoolean("deleteWhenEmpty", deleteWhenEmpty);
		removeUnchangedEntries = propertyreader2.readBoolean("removeUnchangedEntries", removeUnchangedEntries);
	}
}
