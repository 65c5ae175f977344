/*
 * Supplies fixed English header strings for the file-list columns, plus a few labels and status
 * texts. The two copy/move builders compose an operation description from the target location and,
 * for the entries variant, from the list of sources.
 */
package talvatra;

import java.util.List;

/**
 * A collection of titles (headers) and some texts used for the columns.  
 */
public final class ColumnTitles {
	
	public static String lastChangedTitle() {
		return "Last Changed";
	}

	public static String copyFromTitle() {
		return "Copy From";
	}

	public static String extTitle() {
		return "Ext.";
	}

	public static String lastAuthorTitle() {
		return "Last Author";
	}

	public static String revisionTitle() {
		return "Revision";
	}

	public static String lastRevTitle() {
		return "Last Rev.";
	}

	public static String localStateTitle() {
		return "Local State";
	}

	public static String lockTitle() {
		return "Lock";
	}

	public static String remoteStateTitle() {
		return "Remote State";
	}

	public static String fileTimeTitle() {
		return "File Time";
	}

	public static String attrsTitle() {
		return "Attrs.";
	}

	public static String sizeTitle() {
		return "Size";
	}

	public static String branchTitle() {
		return "Branch";
	}

	public static String changeSetTitle() {
		return "Change Set";
	}
	
	/**
	 * Builds e.g. "Copy to '/'" when the target is the root, otherwise e.g. "Move to 'trunk/a'"
	 * from the target's path string; the root is special-cased to show a slash instead of its path
	 * string.
	 */
	public static String copyMoveDescription(RepositoryLocation target, boolean isCopy) {
		StringBuilder buffer = new StringBuilder();
		if (isCopy) {
			buffer.append("Copy");
		} else {
			buffer.append("Move");
		}
		
		buffer.append(" to '");
		if (target.isRoot()) {
			buffer.append('/');
		} else {
			buffer.append(target.getPathString());
		}
		
		buffer.append("'");
		return buffer.toString();
	}
	
	/**
	 * Every element of sources is cast to RepositoryLocation. One source is named in quotes ("Copy
	 * 'a.txt' to 'trunk'."), while any other count, including zero, gives a number ("Move 3
	 * entries to 'trunk'."). Unlike copyMoveDescription, this uses display names and ends with a
	 * period.
	 */
	public static String copyMoveEntriesDescription(RepositoryLocation target, List sources, boolean isCopy) {
		StringBuilder buffer = new StringBuilder();
		if (isCopy) {
			buffer.append("Copy ");
		} else {
			buffer.append("Move ");
		}
		
		if (sources.size() == 1) {
			buffer.append("'");
			buffer.append(((RepositoryLocation) sources.get(0)).getDisplayName());
			buffer.append("'");
		} else {
			buffer.append(sources.size());
			buffer.append(" entries");
		}
		
		buffer.append(" to '");
		buffer.append(target.getDisplayName());
		buffer.append("'.");
		return buffer.toString();
	}

	public static String dragDropCancelName() {
		return Localizer.dragDropCancel();
	}

	public static String cancelDragDropText() {
		return "Cancel the drag-and-drop operation.";
	}

	public static String modifiedContentAndPropsText() {
        return "Modified (content and properties)";
    }

	public static String modifiedPropsOnlyText() {
        return "Modified (properties only)";
	}
}
