/*
 * In-memory change set: a message with a derived summary, a set of repository locations and two
 * flags. Only code in the package can set the message or add and remove paths. Other code sees the
 * paths only through a read-only view.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NotNull;

public final class ChangeSetInfo {
	/**
	 * Holds RepositoryLocation values, as containsPath looks them up; duplicates collapse.
	 */
	private final Set paths;
	private String message;
	private String summary;
	private boolean deleteWhenEmpty;
	private boolean removeUnchangedEntries;

	ChangeSetInfo() {
		paths = new HashSet();
	}

	@Override
	public String toString() {
		return summary;
	}

	public String getMessage() {
		return message;
	}

	public String getSummary() {
		return summary;
	}

	public Set getPaths() {
		// Read-only view of the live set, so later changes show through it.
		return Collections.unmodifiableSet(paths);
	}

	public int getPathCount() {
		return paths.size();
	}

	public boolean isDeleteWhenEmpty() {
		return deleteWhenEmpty;
	}

	public void setDeleteWhenEmpty(boolean flag) {
		deleteWhenEmpty = flag;
	}

	public boolean isRemoveUnchangedEntries() {
		return removeUnchangedEntries;
	}

	public void setRemoveUnchangedEntries(boolean flag) {
		removeUnchangedEntries = flag;
	}

	void setMessage(String s) {
		message = s;
		// A null message leaves message null but sets the summary to "<no message>".
		summary = s != null ? truncate(s, 50) : "<no message>";
	}

	public boolean containsPath(@NotNull RepositoryLocation path) {

		if (path == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", "0"));
		}
		return paths.contains(path);
	}

	public void setPaths(@NotNull Set paths) {

		if (paths == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", "0"));
		}
		// Replaces the whole content; for example, {a,b} set to {c} gives {c}.
		this.paths.clear();
		this.paths.addAll(paths);
	}

	void removePaths(@NotNull Set paths) {

		if (paths == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null", "0"));
		}
		this.paths.removeAll(paths);
	}

	void addPaths(Set s) {
		paths.addAll(s);
	}

	// Joins the lines into one and cuts the result to the given length.
	private String truncate(String s, int i) {
		StringBuilder stringbuilder = new StringBuilder();
		// Empty lines vanish because the tokenizer skips empty tokens; for example, "Fix", a blank
		// line and "parser" become "Fix parser".
		StringTokenizer stringtokenizer = new StringTokenizer(s, "\n\r", false);
		while (stringtokenizer.hasMoreTokens()) {
			String s1 = stringtokenizer.nextToken();
			if (stringbuilder.length() > 0) {
				stringbuilder.append(' ');
			}
			stringbuilder.append(s1);
		}

		s = stringbuilder.toString();
		if (s.length() <= i) {
			return s;
		} else {
			// Longer text keeps its first i characters plus "...", so with the limit of 50 a
			// summary can reach 53 characters.
			return s.substring(0, i) + "...";
		}
	}
}
