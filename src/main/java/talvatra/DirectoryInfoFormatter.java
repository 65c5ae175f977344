/*
 * Renders PathNode directories for tree cells and detail panes: a composite state icon, a label
 * with a revision suffix, and a multi-line description written to a ProgressSink2. The constructor
 * builds one ImageStrip grid and five cell holders; updateCells rewrites those shared holders on
 * every call and returns the same grid, so a returned icon reflects only the most recent node.
 * stateOf turns a node's NodeState and DirState into the DirectoryState that picks icons, names
 * and descriptions, while the static icons table, chosen by local and remote child-change kinds,
 * supplies the status overlay. The Object overrides cast to PathNode and delegate to the typed
 * methods.
 */
package talvatra;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DirectoryInfoFormatter implements ItemFormatter {
    /**
     * The overlay sheet is read as a 3 by 3 grid in the static block at the end of the class.
     */
    private static final IconSet overlaySheet = Icons.overlayGrid();
    /**
     * Indexed as icons[local][remote] with statusIndex values 0 to 2 on each axis; updateCells
     * picks one entry per node.
     */
    private static final Image[][] icons;
    /**
     * When null, getEffectiveStatus reports no local children changes.
     */
    private final LocalScopeSource contextual;
    /**
     * When null, no node is ever found in a change set.
     */
    private final ChangeSetProvider changeSetProvider;
    private final TagBranchLayouts repositoryInfo;
    /**
     * Passed to updateCells as its third argument, which swaps a node found in a change set to the
     * unscanned icon.
     */
    private final boolean showInheritedProps;
    private final ImageStrip grid;
    private final ImageHolder stateCell;
    private final ImageHolder pathCell;
    private final ImageHolder urlCell;
    private final ImageHolder lockCell;
    private final ImageHolder statusCell;

    public static Image getDefaultIcon() {
        // By the icons[local][remote] layout this is the entry for no local change and remote
        // value 2, which statusIndex gives for MODIFIED.
        return icons[0][2];
    }

    /**
     * Writes nothing when the item has no inherited property index. Owners are written from a copy
     * sorted by UrlComparator, each as a bold header at indent 2 followed by one line per property
     * at indent 1.
     */
    public static void appendInheritedProperties(SelectionItem dir, ProgressSink2 sink) {
        PropertyIndex index = dir.getInheritedProperties();
        if (index == null) {
            return;
        }

        for (SvnUrl owner : (List<SvnUrl>) RangeUtils.sortedCopy(index.getOwners(), UrlComparator.INSTANCE)) {
            sink.setBold(true);
            sink.setIndent(2);
            sink.append("Inherited properties from " + owner.toDecodedString());
            sink.setBold(false);

            for (RawProperty entry : (List<RawProperty>) index.getPropertiesFor(owner).getItems()) {
                PropertyValue value = PropertyValue.fromEntry(entry);
                sink.setIndent(1);
                // Replacing CRLF before lone CR turns each Windows line break into one newline;
                // the reverse order would give two.
                sink.append((value.getName() + ": " + StringUtils.normalize(value.getTextValue())).replace("\r\n", "\n").replace("\r", "\n"));
            }
        }
    }

    /**
     * All positions are multiplied by scale, so with scale 2 the status cell sits at (30, 0) and
     * the url cell at (2, 20). The grid's base image is the UNCHANGED state icon; stateCell gets
     * no position here and only its image in updateCells.
     */
    public DirectoryInfoFormatter(@Nullable LocalScopeSource contextual, @Nullable ChangeSetProvider changeSetProvider, @NotNull TagBranchLayouts repositoryInfo, boolean showInheritedProps, int scale) {
        this.contextual = contextual;
        this.changeSetProvider = changeSetProvider;
        this.repositoryInfo = repositoryInfo;
        this.showInheritedProps = showInheritedProps;
        this.grid = ImageStrip.create(DirectoryStateIcon.forState(DirectoryState.UNCHANGED).getImage(false), 6 * scale, 0);
        this.stateCell = this.grid.newHolder();
        this.pathCell = this.grid.newHolder();
        this.pathCell.setPosition(1 * scale, 4 * scale);
        this.pathCell.setImage(Icons.pathIcon());
        this.urlCell = this.grid.newHolder();
        this.urlCell.setPosition(1 * scale, 10 * scale);
        this.urlCell.setImage(Icons.urlIcon());
        this.lockCell = this.grid.newHolder();
        this.lockCell.setPosition(12 * scale, 0 * scale);
        this.lockCell.setImage(Icons.lockIcon());
        this.statusCell = this.grid.newHolder();
        this.statusCell.setPosition(15 * scale, 0 * scale);
    }

    /**
     * Of the context only the selected flag is used.
     */
    public CellValue getStateIcon(PathNode dir, CellContext context) {
        return this.updateCells(dir, context.isSelected(), this.showInheritedProps);
    }

    /**
     * The path is appended under whatever message type the sink already has; only the revision
     * suffix is forced to DEFAULT.
     */
    public void writeState(PathNode dir, CellContext context, ProgressSink2 sink) {
        sink.append(this.getPathText(dir));
        sink.setMessageType(MessageType.DEFAULT);
        String revision = this.getRevisionSuffix(dir);
        sink.append(revision);
    }

    public void writeDetails(PathNode dir, ProgressSink2 sink) {
        // With no base no Path row is written for any node, since writeRow skips a null value and
        // the Relative Path row needs a non-null base.
        this.writeDetails(dir, (String)null, sink);
    }

    /**
     * Writes nothing at all when stateOf gives null. Versioned nodes get a bold summary line,
     * child-change notes, detail rows and a state description; unversioned ones get an unscanned
     * notice with their full path. Inherited properties follow in both cases.
     */
    public void writeDetails(@NotNull PathNode dir, @Nullable String base, @NotNull ProgressSink2 sink) {
        DirectoryState state = stateOf(dir);
        if (state == null) {
            return;
        }

        RepositoryLocation location = dir.getLocation();
        if (dir.isVersioned()) {
            sink.setBold(true);
            sink.append(DirectoryStateText.getName(state));
            // Root is checked before External, so a root that is also external shows only Root.
            if (location.isRoot()) {
                sink.append(", Root");
            } else if (dir.isExternal()) {
                sink.append(", External");
            }

            if (dir.isSwitched()) {
                sink.append(", Switched");
            }

            if (dir.isLocked()) {
                sink.append(", Working Copy locked");
            }

            // At most one remote note is added; OBSTRUCTED takes precedence over any changed
            // status.
            if (remoteStatusOf(dir) == RemoteStatus.OBSTRUCTED) {
                sink.append(", Remotely Obstructed");
            } else if (RemoteStatus.isChanged(remoteStatusOf(dir))) {
                sink.append(", Remotely Changed");
            }

            sink.setBold(false);
            sink.setIndent(1);
            // A tree conflict line is added either way, with a suffix while the node is
            // refreshing.
            if (dir.getStatus() == DirState.TREE_CONFLICTED && !dir.isRefreshing()) {
                sink.setIndent(1);
                sink.append("Tree conflict");
            } else if (dir.getStatus() == DirState.TREE_CONFLICTED) {
                sink.setIndent(1);
                sink.append("Tree conflict (refreshing)");
            }

            // Example: local side MODIFIED and remote NONE gives the line "Local modified
            // children." with Local in bold.
            ModifiedKind localSide = this.getEffectiveStatus(dir);
            ModifiedKind remoteSide = childrenOf(dir.getRemoteFlag());
            if (localSide != ModifiedKind.NONE || remoteSide != ModifiedKind.NONE) {
                sink.setIndent(1);
                if (localSide != ModifiedKind.NONE) {
                    if (remoteSide != ModifiedKind.NONE) {
                        sink.setBold(true);
                        sink.append("Local");
                        sink.setBold(false);
                        sink.append(" and ");
                        sink.setBold(true);
                        sink.append("Remote");
                        sink.setBold(false);
                    } else {
                        sink.setBold(true);
                        sink.append("Local");
                        sink.setBold(false);
                    }
                } else {
                    sink.setBold(true);
                    sink.append("Remote");
                    sink.setBold(false);
                }

                sink.append(" modified children.");
            }

            // Example: a non-root node with base set gets a Relative Path row of its location's
            // display name; a root node gets a Path row holding base itself.
            if (!location.isRoot() && base != null) {
                this.writeRow("Relative Path", location.getDisplayName(), sink);
            } else {
                this.writeRow("Path", base, sink);
            }

            SvnUrl url = dir.getUrl();
            this.writeRow("URL", url != null ? url.toDecodedString() : null, sink);
            this.writeRow(ColumnTitles.revisionTitle(), dir.getRevision(), sink);
            // Only a true copy flag produces the row; false becomes null and writeRow drops it.
            this.writeRow(ColumnTitles.copyFromTitle(), dir.getCopyFrom() ? "Added with history" : null, sink);
            this.writeRow(ColumnTitles.lastRevTitle(), dir.getCommittedRevision(), sink);
            this.writeRow("Depth", dir.getDepth() != null ? DepthText.describe(dir.getDepth()) : null, sink);
            // Only written when a provider is set and its manager finds a change set holding the
            // node's location.
            ChangeSetInfo set = findChangeSet(this.changeSetProvider, dir);
            if (set != null) {
                this.writeRow("Contained in Change Set", StringUtils.label(set.getSummary()), sink);
            }

            sink.setIndent(1);
            sink.setIndent(1);
            // The description and the switched and locked notes go on one line, each note starting
            // with a space.
            StringBuilder details = new StringBuilder();
            details.append("State Details: ");
            details.append(DirectoryStateText.getDescription(state));
            if (dir.isSwitched()) {
                details.append(" The directory has been switched (relative to its parent).");
            }

            if (dir.isLocked()) {
                details.append(" The directory is locked, please perform a Cleanup.");
            }

            sink.append(details.toString());
        } else {
            sink.setBold(true);
            sink.append("Unscanned");
            sink.setBold(false);
            sink.setIndent(1);
            sink.append("The directory has not been scanned yet.");
            sink.setIndent(1);
            sink.append("Expand the directory to scan it.");
            // Full Path shows the location's display name, the same value a versioned node uses
            // for its Relative Path.
            this.writeRow("Full Path", location.getDisplayName(), sink);
        }

        appendInheritedProperties(dir, sink);
    }

    /**
     * Roots show their absolute file path; other nodes show their local path as the node reports
     * it.
     */
    public String getPathText(PathNode dir) {
        if (dir.getLocation().isRoot()) {
            return dir.getLocation().getFile().getAbsolutePath();
        } else {
            String text = dir.getLocalPath();
            return text;
        }
    }

    @Nullable
    public String getRevisionSuffix(PathNode dir) {
        DirectoryState state = stateOf(dir);
        if (state != null && state != DirectoryState.IGNORED && state != DirectoryState.NESTED_ROOT) {
            StringBuilder text = new StringBuilder();
            Long revision = dir.getRevision();
            Long latestRevision = dir.getLatestRevision();
            this.appendDepth(dir, text);
            this.appendBranch(dir, text);
            // Externals need a latest revision other than null and -1. Example: revision 100 and
            // latest 120 give "100, updates to 120"; latest 100 gives "100, fixed". Non-externals
            // show the revision only when it is known.
            if (dir.isExternal()) {
                if (latestRevision != null && latestRevision != -1L) {
                    if (revision != null) {
                        appendPart(String.valueOf(revision), text);
                    }

                    if (Objects.equals(dir.getLatestRevision(), revision)) {
                        appendPart("fixed", text);
                    } else {
                        appendPart("updates to " + latestRevision, text);
                    }
                }
            } else if (dir.getRevision() != null && dir.isRevisionKnown()) {
                appendPart(String.valueOf(revision), text);
            }

            if (text.length() == 0) {
                return null;
            } else {
                String suffix = " (" + text.toString() + ")";
                return suffix;
            }
        } else {
            return null;
        }
    }

    /**
     * The holders are shared, so every branch sets the state image and each cell's visibility; the
     * status image is cleared first so an unversioned node leaves none behind.
     */
    private CellValue updateCells(PathNode dir, boolean selected, boolean hasChangeSet) {
        this.statusCell.setImage(null);
        // An unversioned node is shown as unscanned, with all other markers hidden.
        if (!dir.isVersioned()) {
            this.stateCell.setImage(DirectoryStateIcon.UNSCANNED.getImage(selected));
            this.urlCell.setVisible(false);
            this.pathCell.setVisible(false);
            this.lockCell.setVisible(false);
            this.statusCell.setVisible(false);
        } else {
            // Example: with the flag set and the node in a change set, the unscanned icon is used
            // instead of the icon for its state.
            DirectoryStateIcon icon = hasChangeSet && findChangeSet(this.changeSetProvider, dir) != null ? DirectoryStateIcon.UNSCANNED : DirectoryStateIcon.forState(stateOf(dir));
            // This value goes to getImage's second parameter, which picks the state sheet's rows 2
            // and 3 instead of rows 0 and 1.
            boolean overlay = dir.getLocation().isRoot() || dir.isExternal() || stateOf(dir) == DirectoryState.NESTED_ROOT;
            this.stateCell.setImage(icon.getImage(selected, overlay));
            this.urlCell.setVisible(dir.isSwitched());
            this.pathCell.setVisible(dir.isLocked());
            this.lockCell.setVisible(dir.isRefreshing());
            this.statusCell.setVisible(true);
            ModifiedKind localSide = this.getEffectiveStatus(dir);
            // Example: local MODIFIED and remote NONE give icons[2][0].
            this.statusCell.setImage(icons[statusIndex(localSide)][statusIndex(childrenOf(dir.getRemoteFlag()))]);
        }

        return this.grid;
    }

    /**
     * Skips the row entirely for a null value, which is how optional rows disappear; any other
     * value is written through its toString.
     */
    private void writeRow(String label, @Nullable Object value, ProgressSink2 sink) {
        if (value == null) {
            return;
        }

        sink.setIndent(1);
        LabelWriter.writeLabel(label, sink);
        sink.append(value.toString());
    }

    /**
     * Adds nothing for a null or INFINITY depth; any other depth adds its DepthText description.
     */
    private void appendDepth(PathNode dir, StringBuilder text) {
        ChangeKind4 depth = dir.getDepth();
        if (depth != null && depth != ChangeKind4.INFINITY) {
            String depthText = DepthText.describe(depth);
            appendPart(depthText, text);
        }

    }

    /**
     * Adds the branch or tag name of the node's URL under its repository layout, only for
     * collectable or switched nodes. A missing URL, layout, mapping or location ends it without
     * adding anything.
     */
    private void appendBranch(PathNode dir, StringBuilder text) {
        if (!PathCollector.isCollectable(dir) && !dir.isSwitched()) {
            return;
        }

        SvnUrl url = dir.getUrl();
        if (url == null) {
            return;
        }

        RepositoryLayout layout = this.repositoryInfo.findLayout(url, true);
        if (layout == null) {
            return;
        }

        LayoutMapping mapping = layout.getMapping();
        if (mapping == null) {
            return;
        }

        LayoutLocation location = mapping.locate(url);
        if (location == null) {
            return;
        }

        String name = location.getName();
        // A location without a name must be the trunk; Preconditions.check enforces that before
        // the literal name is used.
        if (name == null) {
            Preconditions.check(location.getType() == LayoutType.TRUNK);
            name = "trunk";
        }

        appendPart(name, text);
    }

    /**
     * Example: appending "a" then "b" to an empty builder gives "a, b".
     */
    private static void appendPart(String part, StringBuilder cell) {
        if (cell.length() > 0) {
            cell.append(", ");
        }

        cell.append(part);
    }

    /**
     * Maps a kind to a row or column of icons: MODIFIED 2, CONFLICTED 1, anything else including
     * null 0.
     */
    private static int statusIndex(ModifiedKind value) {
        if (value == ModifiedKind.MODIFIED) {
            return 2;
        } else {
            return value == ModifiedKind.CONFLICTED ? 1 : 0;
        }
    }

    /**
     * Without a local scope source the local side is always NONE; otherwise a local context reads
     * the change flag and any other context the local flag.
     */
    private ModifiedKind getEffectiveStatus(PathNode dir) {
        if (this.contextual == null) {
            return ModifiedKind.NONE;
        } else {
            return childrenOf(this.contextual.isLocalContext() ? dir.getChangeFlag() : dir.getLocalFlag());
        }
    }

    /** The state the directory shows: ignored and unversioned by its node state, otherwise by its status; null when it has neither. */
    @Nullable
    private static DirectoryState stateOf(PathNode dir) {
        // The node state is checked before the status, so an ignored or unversioned node keeps
        // that state whatever its status.
        NodeState node = dir.getState();
        if (node == NodeState.IGNORED) {
            return DirectoryState.IGNORED;
        }
        if (node == NodeState.UNVERSIONED) {
            return DirectoryState.UNVERSIONED;
        }
        DirState status = dir.getStatus();
        if (status == null) {
            return node != null ? DirectoryState.UNCHANGED : null;
        }
        // Three status kinds fold into MODIFIED and both conflict kinds into CONFLICT; unlisted
        // statuses count as UNCHANGED.
        switch (status) {
            case ADDED:
                return DirectoryState.ADDED;
            case COPIED:
                return DirectoryState.COPIED;
            case DELETED:
                return DirectoryState.REMOVED;
            case MODIFIED:
            case PROPERTY_MODIFIED:
            case MERGED:
                return DirectoryState.MODIFIED;
            case REPLACED:
                return DirectoryState.REPLACED;
            case CONFLICTED:
            case TREE_CONFLICTED:
                return DirectoryState.CONFLICT;
            case MISSING:
                return DirectoryState.MISSING;
            case REMOTE:
                return DirectoryState.REMOTE;
            case ROOT:
                return DirectoryState.NESTED_ROOT;
            default:
                return DirectoryState.UNCHANGED;
        }
    }

    /** What the repository reports for the directory, as its remote side says. */
    private static RemoteStatus remoteStatusOf(PathNode dir) {
        RemoteChangeKind kind = dir.getRemoteSide();
        // Matching is by constant name, so every RemoteChangeKind needs a RemoteStatus constant of
        // the same name or valueOf throws IllegalArgumentException.
        return kind == null ? RemoteStatus.NONE : RemoteStatus.valueOf(kind.name());
    }

    /** Whether the flag tells of changed children. */
    private static ModifiedKind childrenOf(@Nullable ChangeFlag flag) {
        // A null flag or any other flag gives NONE, so this never returns CONFLICTED.
        return flag == ChangeFlag.CHILDREN || flag == ChangeFlag.SELF_AND_CHILDREN ? ModifiedKind.MODIFIED : ModifiedKind.NONE;
    }

    @Nullable
    private static ChangeSetInfo findChangeSet(ChangeSetProvider provider, PathNode dir) {
        if (provider == null) {
            return null;
        }

        ChangeSetProvider source = provider;
        if (source == null) {
            return null;
        }

        ChangeSetManager index = source.getChangeSetManager();
        if (index == null) {
            return null;
        }

        return index.findChangeSetContaining(dir.getLocation());
    }

    @Override
    public void writeDetails(Object item, ProgressSink2 sink) {
        // The cast throws ClassCastException for any item that is not a PathNode; the same holds
        // for the two overrides below.
        this.writeDetails((PathNode)item, sink);
    }

    @Override
    public void writeState(Object item, CellContext context, ProgressSink2 sink) {
        this.writeState((PathNode)item, context, sink);
    }

    @Override
    public CellValue getStateIcon(Object item, CellContext context) {
        return this.getStateIcon((PathNode)item, context);
    }

    static {
        // Entry [row][column] is the sheet's image at that position, so row is the local status
        // index and column the remote one.
        icons = new Image[][]{{overlaySheet.getImage(0, 0), overlaySheet.getImage(0, 1), overlaySheet.getImage(0, 2)}, {overlaySheet.getImage(1, 0), overlaySheet.getImage(1, 1), overlaySheet.getImage(1, 2)}, {overlaySheet.getImage(2, 0), overlaySheet.getImage(2, 1), overlaySheet.getImage(2, 2)}};
    }
}
