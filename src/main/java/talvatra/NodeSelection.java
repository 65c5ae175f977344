package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.Nullable;

/**
 * Holds a selection of a single {@link NodeItem}.
 */
public final class NodeSelection {
	/**
	 * Shared empty selection; its flags are built from an empty node set.
	 */
	public static final NodeSelection EMPTY = new NodeSelection(null);

	private final NodeItem node;
	private final NodeFlags flags;

	/**
	 * Anything other than a NodeItem, including null, yields EMPTY, so callers never see a
	 * selection of another item type.
	 */
	public static NodeSelection of(ChangeSetItem node) {
		if (!(node instanceof NodeItem)) return EMPTY;
		return new NodeSelection((NodeItem) node);
	}

	private NodeSelection(NodeItem item) {
		this.node = item;
		// A missing item or an item without a node gives flags over an empty set, so every "all"
		// test on the flags is true vacuously; callers must check the target first.
		this.flags = new NodeFlags(item == null || item.getNode() == null ? Collections.emptySet() : Collections.singleton(item.getNode()));
	}

	/**
	 * @return true if nothing is selected.
	 */
	public boolean isNone() {
		return node == null;
	}

	/**
	 * @return the selected {@link NodeItem}. Returns null
	 *         if {@link #isNone()} is true.
	 */
	public NodeItem getNode() {
		return this.node;
	}

	/**
	 * Returns the selected item's parent {@link PathNode}.
	 * @return the parent PathNode or null.
	 */
	@Nullable
	public PathNode getDirectory() {
		return this.node == null ? null : node.getParentNode();
	}

	/**
	 * Returns the selected item's {@link PathNode}.
	 * @return the selected PathNode or null.
	 */
	@Nullable
    public PathNode getTarget() {
        return this.node == null ? null : this.node.getNode();
    }

	/**
	 * Returns the change set info of the selected item; requires a selection.
	 */
    public ChangeSetInfo getStatus() {
        return this.node.getChangeSetInfo();
    }

	/**
	 * Tests if the selected item is a {@link PathsItem}. Unless directories
	 * are included, it must also contain at least one path.
	 *
	 * @param includeDirectories If true, any {@link PathsItem} matches.
	 * @return true if the selection matches.
	 */
	public boolean isModified(boolean includeDirectories) {
		// A null or non-PathsItem selection never matches, whatever the flag.
		if (!(node instanceof PathsItem)) return false;
		if (includeDirectories) return true;
		return ((PathsItem) node).getChangeSetInfo().getPathCount() > 0;
	}

	/**
	 * Tests if the selected {@link PathNode} has only the given
	 * {@link Property}. If there is no target node, false is returned.
	 *
	 * @param property           the property to test.
	 * @param includeDirectories true if non-directory targets should be matched, too.
	 * @return true if selected node has the given property.
	 */
	public boolean allHaveProperty(DirState property, boolean includeDirectories) {
		// Without a target this returns false, which shields the vacuous true of the flags over an
		// empty set.
		if (!hasDirectoryTarget(includeDirectories)) return false;
		return flags.allHaveProperty(property);
	}

	/**
	 * Tests whether the selected {@link PathNode} is versioned and within
	 * {@link Property#SET_A} and {@link Property#SET_C}. If there is no
	 * target node, false is returned.
	 *
	 * @param includeDirectories true if non-directory targets should be matched, too.
	 * @return true if selected node matches.
	 */
	public boolean allFilesAdded(boolean includeDirectories) {
		if (!hasDirectoryTarget(includeDirectories)) return false;
		return flags.isAllInOtherSet();
	}

	/**
	 * Tests whether the selected {@link PathNode} is versioned, within
	 * {@link Property#SET_A} and {@link Property#SET_B} and has info. If there
	 * is no target node, false is returned.
	 *
	 * @param includeDirectories true if non-directory targets should be matched, too.
	 * @return true if selected node matches.
	 */
	public boolean allDirsAdded(boolean includeDirectories) {
		if (!hasDirectoryTarget(includeDirectories)) return false;
		return flags.isAllFlagged();
	}

	/**
	 * True only when a target exists and either directories are included or the target's path is a
	 * directory.
	 */
	private boolean hasDirectoryTarget(boolean includeDirectories) {
		PathNode target = getTarget();
		if (target == null) return false;
		return includeDirectories || target.isDirectory();
	}
}
