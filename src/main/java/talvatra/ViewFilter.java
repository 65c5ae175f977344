/*
 * Six boolean view options with getters, setters and a copy constructor, persisted by key name.
 * Writing stores each flag under its field name. Reading passes each field's current value as the
 * fallback, so a key absent from stored settings keeps the value the instance already had.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ViewFilter implements Persistable {
	/**
	 * Recursive, unversioned, remote-changed and assigned-to-change-set start true; unchanged and
	 * ignored files start false.
	 */
	private boolean viewRecursive = true;
	private boolean viewUnversionedFiles = true;
	private boolean viewUnchangedFiles;
	private boolean viewRemoteChanged2 = true;
	private boolean viewAssignedToChangeSet = true;
	private boolean viewIgnoredFiles;

	public ViewFilter() {
	}

	/**
	 * Copies all six flags, so the new instance can be changed without affecting the other.
	 */
	public ViewFilter(@NotNull ViewFilter other) {
		viewRecursive = other.viewRecursive;
		viewUnversionedFiles = other.viewUnversionedFiles;
		viewUnchangedFiles = other.viewUnchangedFiles;
		viewRemoteChanged2 = other.viewRemoteChanged2;
		viewAssignedToChangeSet = other.viewAssignedToChangeSet;
		viewIgnoredFiles = other.viewIgnoredFiles;
	}

	public boolean getViewRecursive() {
		return viewRecursive;
	}

	public void setViewRecursive(final boolean viewRecursive) {
		this.viewRecursive = viewRecursive;
	}

	public boolean getViewIgnoredFiles() {
		return viewIgnoredFiles;
	}

	public void setViewIgnoredFiles(boolean viewIgnoredFiles) {
		this.viewIgnoredFiles = viewIgnoredFiles;
	}

	public boolean getViewUnversionedFiles() {
		return viewUnversionedFiles;
	}

	public void setViewUnversionedFiles(boolean viewUnversionedFiles) {
		this.viewUnversionedFiles = viewUnversionedFiles;
	}

	public boolean getViewUnchangedFiles() {
		return viewUnchangedFiles;
	}

	public void setViewUnchangedFiles(boolean viewUnchangedFiles) {
		this.viewUnchangedFiles = viewUnchangedFiles;
	}

	public boolean getViewRemoteChanged2() {
		return viewRemoteChanged2;
	}

	public void setViewRemoteChanged2(boolean viewRemoteChanged2) {
		this.viewRemoteChanged2 = viewRemoteChanged2;
	}

	public boolean getViewAssignedToChangeSet() {
		return viewAssignedToChangeSet;
	}

	public void setViewAssignedToChangeSet(boolean viewAssignedToChangeSet) {
		this.viewAssignedToChangeSet = viewAssignedToChangeSet;
	}

//---------- Persistable implementation ----------------------------------------------	

	@Override
	public void writeSettings(@NotNull PropertyWriter writer) {
		// Key names must match those in readSettings exactly, or reading falls back to the current
		// values.
		writer.writeBoolean("viewRecursive", viewRecursive);
		writer.writeBoolean("viewIgnoredFiles", viewIgnoredFiles);
		writer.writeBoolean("viewUnversionedFiles", viewUnversionedFiles);
		writer.writeBoolean("viewUnchangedFiles", viewUnchangedFiles);
		writer.writeBoolean("viewRemoteChanged2", viewRemoteChanged2);
		writer.writeBoolean("viewAssignedToChangeSet", viewAssignedToChangeSet);
	}

	@Override
	public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
		// Example: on a new instance, settings that lack viewIgnoredFiles leave it false, and
		// settings that lack viewRecursive leave it true.
		viewRecursive = reader.readBoolean("viewRecursive", viewRecursive);
		viewIgnoredFiles = reader.readBoolean("viewIgnoredFiles", viewIgnoredFiles);
		viewUnversionedFiles = reader.readBoolean("viewUnversionedFiles", viewUnversionedFiles);
		viewUnchangedFiles = reader.readBoolean("viewUnchangedFiles", viewUnchangedFiles);
		viewRemoteChanged2 = reader.readBoolean("viewRemoteChanged2", viewRemoteChanged2);
		viewAssignedToChangeSet = reader.readBoolean("viewAssignedToChangeSet", viewAssignedToChangeSet);
	}
}
