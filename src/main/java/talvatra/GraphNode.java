/*
 * One node of the branch revision graph: a branch input paired with the URL and merge data it was
 * built from. The constructor derives two flags from the input's log entry: whether the entry
 * records a copy for the URL, and whether it changes the URL at all. It also stores the child
 * entries sorted. After construction, addCopy, addIndirectCopy and addMerge link nodes into three
 * disjoint lists, with direct copy ranking over indirect copy over merge. The node owns its own
 * tree layout and, as a link, targets itself.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class GraphNode implements LogItem, BranchInfo, GraphElement, ParentBranchLink, ModificationState {
    private final RevisionGraphInput branchNode;
    private final SvnUrl revision;
    /**
     * True when the log entry's copy map finds an entry for this URL; isModified returns its
     * negation.
     */
    private final boolean exists;
    private final boolean dead;
    private final Revision2 mergeSource;
    /**
     * True when any change in the log entry has exactly this node's URL.
     */
    private final boolean merged;
    /**
     * Child entries sorted by REVISION_ORDER and wrapped unmodifiable once, in the constructor.
     */
    private final List childItems;
    /**
     * The three link lists never share a node. Each add method removes the node from lists of
     * equal or lower rank, and skips it when a higher-ranked list already holds it.
     */
    private final List indirectCopies;
    private final List directCopies;
    private final List mergedBranches;
    private final List parentBranches;
    private final TextLayout2 treeNode;
    /**
     * Replaced as a whole by setMergeInfos and searched by findMergeInfo.
     */
    private final List mergeInfos;
    private final BranchItem branchInfo;

    /**
     * parentSet and info are required (zero-based arguments 5 and 6). children (the folded
     * entries) is copied; parentSet (the node's path item and entries) is kept by reference.
     */
    public GraphNode(
            RevisionGraphInput l,
            SvnUrl src,
            Revision2 source,
            boolean dead,
            List children,
            @NotNull List parentSet,
            @NotNull BranchItem info) {
        if (parentSet == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "5")
            );
        } else if (info == null) {
            throw new IllegalArgumentException(
                    String.format("Argument %s for @NotNull parameter must not be null", "6")
            );
        } else {
            // The link lists start empty; only the add methods fill them.
            this.indirectCopies = new ArrayList();
            this.directCopies = new ArrayList();
            this.mergedBranches = new ArrayList();
            this.mergeInfos = new ArrayList();
            this.branchNode = l;
            this.revision = src;
            this.dead = dead;
            this.mergeSource = source;
            this.branchInfo = info;
            // Both flags read the branch input's log entry, so l must be non-null and must carry
            // an entry.
            this.exists = new CopyUrlMap(l.getLogEntry()).lookupCopy(src) != null;
            this.merged = this.containsRevision(l.getLogEntry(), src);
            // Children are copied before sorting, so the caller's list keeps its order.
            ArrayList sorted = new ArrayList(children);
            Collections.sort(sorted, RevisionComparator2.REVISION_ORDER);
            this.childItems = Collections.unmodifiableList(sorted);
            // The layout is built with this node and then given it as owner; BranchColorProvider
            // reads the node back through getOwner.
            this.treeNode = new TextLayout2(this);
            this.treeNode.setOwner(this);
            this.parentBranches = parentSet;
        }
    }

    @Override
    public Revision2 getPath() {
        return this.branchNode.getPath();
    }

    @Override
    public SvnUrl getRepository() {
        return this.revision;
    }

    @Override
    public LogEntry2 getRevision() {
        // This returns the same entry as getRevisionInfo, so both fail the same way when the entry
        // is missing.
        return getRevisionInfo();
    }

    @Override
    @NotNull
    public LogEntry2 getRevisionInfo() {
        // A node whose input has no log entry throws IllegalStateException here instead of
        // returning null.
        LogEntry2 entry = this.branchNode.getLogEntry();
        if (entry == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return entry;
        }
    }

    @Override
    @NotNull
    public String getBranchName() {
        // The short message of the revision's log entry serves as the branch name.
        String message = this.branchNode.getLogEntry().getShortMessage();
        if (message == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return message;
        }
    }

    @Override
    @NotNull
    public TextLayout2 getTreeNode() {
        TextLayout2 layout = this.treeNode;
        if (layout == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return layout;
        }
    }

    @NotNull
    public Revision2 getPathNonNull() {
        Revision2 path = this.getPath();
        if (path == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return path;
        }
    }

    @Override
    public String toString() {
        // Formats as the URL, then @ and the revision number, then the dead flag, such as <url>@42
        // (dead=false).
        return this.revision
                + "@"
                + this.branchNode.getLogEntry().getRevision()
                + " (dead="
                + this.dead
                + ")";
    }

    @Override
    public boolean existsAtRevision() {
        return this.exists;
    }

    /** A node is modified when its revision changed its path rather than creating it by a copy. */
    @Override
    public boolean isModified() {
        return !this.exists;
    }

    @Override
    public boolean isDead() {
        return this.dead;
    }

    @Override
    public boolean isMerged() {
        return this.merged;
    }

    @Override
    public Revision2 getMergeSource() {
        return this.mergeSource;
    }

    @Override
    @NotNull
    public BranchItem getBranchInfo() {
        BranchItem item = this.branchInfo;
        if (item == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return item;
        }
    }

    @Override
    @NotNull
    public List<BranchEntry> getChildItems() {
        // childItems is already unmodifiable; wrapping it again gives a read-only view of the same
        // list.
        List items = Collections.unmodifiableList(this.childItems);
        if (items == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return items;
        }
    }

    @Override
    public boolean isRoot() {
        return false;
    }

    /** The links to the nodes this one is connected with: direct copies, indirect copies, merges. */
    @NotNull
    public List getParentBranches() {
        // Returns a new snapshot on each call, so later add calls do not change a list already
        // returned.
        List links = new ArrayList(this.directCopies);
        links.addAll(this.indirectCopies);
        links.addAll(this.mergedBranches);
        List parents = Collections.unmodifiableList(links);
        if (parents == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return parents;
        }
    }

    public RevisionGraphInput getBranchNode() {
        return this.branchNode;
    }

    /**
     * A direct copy outranks the other kinds: the node is removed from all three lists and
     * appended to directCopies, so adding it again moves it to the end.
     */
    public void addCopy(GraphNode node) {
        this.directCopies.remove(node);
        this.indirectCopies.remove(node);
        this.mergedBranches.remove(node);
        this.directCopies.add(node);
    }

    /**
     * Skipped when the node is already a direct copy. Otherwise a merge link is upgraded to an
     * indirect copy, and adding it again moves it to the end.
     */
    public void addIndirectCopy(GraphNode node) {
        if (this.directCopies.contains(node)) {
            return;
        }

        this.indirectCopies.remove(node);
        this.mergedBranches.remove(node);
        this.indirectCopies.add(node);
    }

    /**
     * A merge never downgrades a copy link; for example, after addCopy(n), addMerge(n) leaves n
     * only in directCopies.
     */
    public void addMerge(GraphNode node) {
        if (this.directCopies.contains(node) || this.indirectCopies.contains(node)) {
            return;
        }

        this.mergedBranches.remove(node);
        this.mergedBranches.add(node);
    }

    /** The node this one continues from in the history of its path: it was copied from it. */
    public void setParent(GraphNode parent) {
        addCopy(parent);
    }

    /** The last node on the path this node branched to: an indirect copy of its location. */
    public void addBranchSource(GraphNode source) {
        addIndirectCopy(source);
    }

    /** Connects the node with a node its changes were merged into. */
    public void linkTo(GraphNode target) {
        addMerge(target);
    }

    /** The merge links that apply to this node. */
    public void setLinks(List links) {
        setMergeInfos(links);
    }

    /**
     * A live read-only view, unlike getParentBranches: nodes added later show up through it.
     */
    public List getCopiedBranches() {
        return Collections.unmodifiableList(this.indirectCopies);
    }

    public List getCopiedFrom() {
        return Collections.unmodifiableList(this.directCopies);
    }

    public List getMergedBranches() {
        return Collections.unmodifiableList(this.mergedBranches);
    }

    /**
     * Replaces any previous links with a copy of the given ones; later changes to the argument do
     * not reach this node.
     */
    public void setMergeInfos(List infos) {
        this.mergeInfos.clear();
        this.mergeInfos.addAll(infos);
    }

    @Nullable
    public MergeLink findMergeInfo(GraphNode node) {
        // Linear scan in insertion order. The first link whose target equals the given node's path
        // wins, and null is returned when none matches.
        Iterator iterator = this.mergeInfos.iterator();

        MergeLink link;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            link = (MergeLink) iterator.next();
        } while (!link.getTarget().equals(node.getPath()));

        return link;
    }

    /**
     * True when any change in the entry has exactly this URL; an entry with no changes gives
     * false.
     */
    private boolean containsRevision(LogEntry2 revision, SvnUrl url) {
        Iterator iterator = revision.getChanges().iterator();

        PathChange change;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            change = (PathChange) iterator.next();
        } while (!change.getUrl().equals(url));

        return true;
    }

    @Override
    @NotNull
    public Object getValue() {
        // A null path already throws inside getPathNonNull, before the check here is reached.
        Revision2 path = this.getPathNonNull();
        if (path == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return path;
        }
    }

    @Override
    @NotNull
    public NodeLayout asTreeNode() {
        TextLayout2 layout = this.getTreeNode();
        if (layout == null) {
            throw new IllegalStateException(
                    String.format("@NotNull method must not return null")
            );
        } else {
            return layout;
        }
    }

    /** As a link, the node leads to itself. */
    @Override
    @NotNull
    public Object getTarget() {
        return this;
    }

    /** The revision of the node's log entry when that entry deleted the node's location, else null. */
    @Override
    @Nullable
    public Long getDeletion() {
        // Only a DELETED change on this node's own URL counts; a deletion of another path in the
        // same revision leaves the result null.
        LogEntry2 entry = getRevisionInfo();
        for (Iterator iterator = entry.getChanges().iterator(); iterator.hasNext(); ) {
            PathChange change = (PathChange) iterator.next();
            if (change.getUrl().equals(this.revision) && change.getAction() == ChangeAction.DELETED) {
                return Long.valueOf(entry.getRevision());
            }
        }
        return null;
    }
}
