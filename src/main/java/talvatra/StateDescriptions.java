/*
 * Lookup table from each working-copy status to a display name and a longer tooltip description.
 * It is filled once in a static initializer and read through nameOf and descriptionOf. Each
 * instance holds only one name/description pair and cannot be created outside the class.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

final class StateDescriptions {
	/**
	 * Keyed by Sets constants; it is filled only in the static block below and never changed
	 * afterwards.
	 */
	private static final Map descriptions = new HashMap();
	
	/**
	 * Short name shown as the status title, e.g. in bold at the start of a StatusColumn tooltip.
	 */
	private final String title;
	/**
	 * Sentence-length explanation appended after "State Details: " in that tooltip.
	 */
	private final String description;
	
	static {
		// Each status listed here gets exactly one entry. A status without a put here makes both
		// lookups below fail for that status.
		descriptions.put(
			Sets.ADDED, 
			new StateDescriptions("Added",
			"File is scheduled for addition.")
		);
		descriptions.put(
			Sets.CASE_CHANGED, 
			new StateDescriptions("Case-Changed",
			"File name case has changed. This operation is not supported in combination of SVN and your Operating System.")
		);
		descriptions.put(
			Sets.CONFLICT, 
			new StateDescriptions("Conflict",
			"An updating command lead to conflicting changes either in content or properties.")
		);
		descriptions.put(
			Sets.COPIED, 
			new StateDescriptions("Copied",
			"File has been added with history.")
		);
		descriptions.put(
			Sets.HISTORY_SCHEDULED, 
			new StateDescriptions("History-Scheduled",
			"A parent directory has been added with history, which implicitly adds this file with history.")
		);
		descriptions.put(
			Sets.HISTORY_SCHEDULED_MODIFIED, 
			new StateDescriptions("History-Scheduled (Modified)",
			"A parent directory has been added with history, which implicitly adds this file with history. Also, this file is modified.")
		);
		descriptions.put(
			Sets.IGNORED, 
			new StateDescriptions("Ignored",
			"File is not under version control (exists only locally) and is marked to be ignored.")
		);
		descriptions.put(
			Sets.INACCESSIBLE, 
			new StateDescriptions("Inaccessible",
			"File content is inaccessible. Probably it is locked by another running application. Also, an invalid svn:eol-style may cause this.")
		);
		descriptions.put(
			Sets.MISSING, 
			new StateDescriptions("Missing",
			"File is versioned, but does not exist locally.")
		);
		descriptions.put(
			Sets.MERGED, 
			new StateDescriptions("Merged",
			"An updating command lead to non-conflicting changes either in content or properties.")
		);
		descriptions.put(
			Sets.MODIFIED, 
			new StateDescriptions("Modified",
			"File is modified in its content or properties (compared to its revision in the repository, i.e. to its pristine copy).")
		);
		descriptions.put(
			Sets.MOVED, 
			new StateDescriptions("Moved",
			"File has been renamed or moved to here from somewhere else.")
		);
		descriptions.put(
			Sets.OBSTRUCTED, 
			new StateDescriptions("Obstructed",
			"A directory exists locally, but according to the pristine copy (i.e. the information from the repository) it should be a file. Please backup contents of the directory, then remove it and update the file from repository.")
		);
		descriptions.put(
			Sets.PHANTOM, 
			new StateDescriptions("Phantom",
			"An entry which does not actually exist in the working copy, usually a tree-conflict.")
		);
		descriptions.put(
			Sets.REMOTE, 
			new StateDescriptions("Remote",
			"File only exists in the repository. This state is only used for the remote state command.")
		);
		descriptions.put(
			Sets.REMOTE_REPLACE, 
			new StateDescriptions("Remote-Replace",
			"File exists in the repository and replaces the local one. This state is only used for the remote state command.")
		);
		descriptions.put(
			Sets.REMOVED, 
			new StateDescriptions("Removed",
			"File is scheduled for removal.")
		);
		descriptions.put(
			Sets.REPLACED, 
			new StateDescriptions("Replaced",
			"File has been scheduled for removal and added again.")
		);
		descriptions.put(
			Sets.UNCHANGED, 
			new StateDescriptions("Unchanged",
			"File is under version control, not modified and equal to its revision in the repository, i.e. to its pristine copy.")
		);
		descriptions.put(
			Sets.UNVERSIONED, 
			new StateDescriptions("Unversioned",
			"File is not under version control, but only exists locally.")
		);
	}
	
	/**
	 * Looks up the pair for status and returns its short name, e.g. Sets.MODIFIED gives
	 * "Modified". If the status has no entry, or is null, get returns null and the dereference
	 * throws NullPointerException.
	 */
	public static String nameOf(Sets status) {
		return ((StateDescriptions) descriptions.get(status)).title;
	}
	
	/**
	 * Does the same lookup as nameOf but returns the long text. StatusColumn's tooltip uses it for
	 * every status except MODIFIED, which it describes itself.
	 */
	public static String descriptionOf(Sets status) {
		return ((StateDescriptions) descriptions.get(status)).description;
	}
	
	/**
	 * Private, so only the static block creates pairs.
	 */
	private StateDescriptions(String title, String description) {
		this.title = title;
		this.description = description;
	}
}
