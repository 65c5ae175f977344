/*
 * Holds the top-level revision nodes of the log tree and derives the visible rows from them.
 * collect flattens the trees in pre-order, stopping at the first top-level node from another
 * repository when expansion is on and, when given a path prefix, skipping the children of
 * collapsed nodes; search filters that flat list by message and author. Collapse state is kept as
 * root-to-node revision paths and is not cleared by setEntries, so it carries over to reloaded
 * trees with the same revisions. Each setter invalidates the render cache, and all but
 * setCollapsed assert they run on the UI thread.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogTreeModel implements FilterableModel {

    /**
     * Returns new filter settings with the message and author fields registered.
     */
    public static FilterSettings defaultSettings() {

        final FilterSettings result = new FilterSettings();
        result.addField("message", true);
        result.addField("author", true);
        return result;
    }

    private final List entries;
    /**
     * Each element is a list of revisions from a root down to a node, as built by pathOf; a node
     * whose path is present has its children left out of the visible rows.
     */
    private final Set collapsedPaths;
    private final RenderCache listeners;
    private final BatchTracker batch;
    private final SvnUrl repositoryUrl;
    private final FilterSettings settings;

    private boolean hideUnrelated;
    private boolean flattened;
    private RevisionNode selected;
    /**
     * Set by setEntries when any top-level node has a repository URL other than this model's.
     */
    private boolean foreign;
    /**
     * When true, collect lists top-level nodes only up to the first one from another repository.
     */
    private boolean expanded;

    public LogTreeModel(@NotNull final SvnUrl repositoryUrl,
                        @NotNull final FilterSettings settings) {

        this.entries = new ArrayList();
        this.collapsedPaths = new HashSet();
        this.batch = new BatchTracker(true);
        this.repositoryUrl = repositoryUrl;
        this.settings = settings;
        this.listeners = new RenderCache();

        settings.addField("author", true, true);
        settings.addField("message", true, true);
    }

    @Override
    @NotNull
    public List search(@Nullable final String pattern, final boolean caseSensitive) {

        // Prepare the filter
        final TextMatcherBuilder builder = TextMatchers.create(caseSensitive, true, true);
        // A null pattern leaves the filter null, which accepts every node that passes the
        // unrelated-node check.
        final TextMatcher filter = pattern != null
                ? builder.compile(pattern)
                : null;

        // Now, select all entries matching the criteria
        final ArrayList all = new ArrayList();
        // The null prefix walks every child regardless of collapse state, so matches inside
        // collapsed subtrees can still keep their ancestors.
        collect(entries, null, all, this.expanded);
        final Set allowed = new HashSet();

        // Walk bottom-up so that parents of matching children are kept as well
        candidate:
        for (final RevisionNode node : (List<RevisionNode>) RangeUtils.reversedCopy(all)) {

            // Pre-order puts children after their parent, so in the reversed list every child is
            // decided before its parent; one allowed child keeps the parent without testing it.
            for (final RevisionNode child : (List<RevisionNode>) node.getChildren()) {

                if (allowed.contains(child)) {

                    allowed.add(node);
                    continue candidate;

                }
            }

            // Otherwise a node is kept if it passes the unrelated check (hiding off, no
            // repository, or matched) and either no pattern is set or its normalized message or
            // author matches in a searched field.
            if ((!hideUnrelated || node.getRepository() == null || node.isMatched())
                    && (filter == null || (settings.isFieldSearched("message")
                    && filter.doesMatch(StringUtils.normalize(node.getEntry().getMessage())))
                    || (settings.isFieldSearched("author")
                    && filter.doesMatch(StringUtils.normalize(node.getEntry().getAuthor()))))) {

                allowed.add(node);
            }
        }

        final List result = new ArrayList();
        // The result follows the visible order with collapse state applied, so kept nodes inside
        // collapsed subtrees are dropped here.
        for (final RevisionNode node : (List<RevisionNode>) collect(entries, new ArrayList(), new ArrayList(), this.expanded)) {

            if (allowed.contains(node)) {

                result.add(node);
            }
        }

        return result;
    }

    public void beginBatch() {
        batch.start();
    }

    public void endBatch() {
        batch.finish();
    }

    public boolean hasEntries() {
        return entries.size() > 0;
    }

    /**
     * With collapseOnly the visible flattened rows are returned, otherwise a copy of the top-level
     * nodes.
     */
    public List getEntries(final boolean collapseOnly) {

        return collapseOnly
                ? collect(entries, new ArrayList(), new ArrayList(), this.expanded)
                : new ArrayList(entries);
    }

    public void setEntries(@NotNull final List entries,
                           @Nullable final RevisionNode selected) {

        Environment.assertEdt();

        this.entries.clear();
        this.entries.addAll(entries);
        this.selected = selected;
        listeners.invalidate(this);
        this.foreign = false;
        // Only top-level nodes are checked; children with other repositories do not set the flag.
        for (final Iterator iterator = entries.iterator(); iterator.hasNext(); ) {

            final RevisionNode node = (RevisionNode) iterator.next();
            final SvnUrl url = node.getRepository();
            if (url != null && !url.equals(repositoryUrl)) {
                this.foreign = true;
            }
        }
    }

    public boolean isHideUnrelated() {
        return hideUnrelated;
    }

    public void setHideUnrelated(final boolean hideUnrelated) {

        Environment.assertEdt();

        this.hideUnrelated = hideUnrelated;
        listeners.invalidate(this);
    }

    public boolean isFlattened() {
        return flattened;
    }

    public void setFlattened(final boolean flattened) {

        Environment.assertEdt();

        this.flattened = flattened;
        listeners.invalidate(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {

        Environment.assertEdt();

        this.expanded = expanded;
        listeners.invalidate(this);
    }

    public boolean hasForeignEntries() {
        return foreign;
    }

    public void addListener(final ModelListener listener) {

        Environment.assertEdt();

        listeners.register(listener);
    }

    public boolean isCollapsed(@NotNull final RevisionNode node) {
        return collapsedPaths.contains(pathOf(node));
    }

    public void setCollapsed(@NotNull final RevisionNode node, final boolean collapsed) {

        // The path is built from the node's ancestors and must equal the prefix collect builds for
        // the same node, or the collapse has no visible effect.
        final List path = pathOf(node);
        if (collapsed) {

            collapsedPaths.add(path);

        } else {

            collapsedPaths.remove(path);
        }

        listeners.invalidate(this);
    }

    /**
     * Appends nodes in pre-order to result and returns it, each node before its children. With
     * prefix null every subtree is walked; otherwise a node's path is the prefix plus its
     * revision, e.g. root 10 then child 7 gives [10, 7]. Recursive calls pass expanded as false,
     * so the foreign-repository cut applies only to the list collect is first called with.
     */
    private List collect(@NotNull final List currentEntries,
                         @Nullable final List prefix,
                         @NotNull final List result,
                         final boolean expanded) {


        for (final Iterator iterator = currentEntries.iterator(); iterator.hasNext(); ) {

            final RevisionNode node = (RevisionNode) iterator.next();
            final SvnUrl url = node.getRepository();
            if (!expanded || url == null || url.equals(this.repositoryUrl)) {

                result.add(node);

            } else {

                // The first foreign node ends the walk of this list, and neither it nor the
                // siblings after it are listed.
                break;
            }

            final List children = node.getChildren();
            if (children.size() > 0) {

                if (prefix == null) {

                    collect(children, null, result, false);

                } else {

                    // Children are only included for paths not contained in the set
                    final List newPrefix = new ArrayList(prefix);
                    newPrefix.add(new Long(node.getEntry().getRevision()));
                    // Children are only walked when their path is not in collapsedPaths, so that set
                    // marks the nodes whose children are hidden.
                    if (!collapsedPaths.contains(newPrefix)) {
                        collect(children, newPrefix, result, false);
                    }
                }
            }
        }

        return result;
    }

    private static List pathOf(final RevisionNode node) {

        final List path = new ArrayList();

        // Walks up through the parents and then reverses, so the path reads root first, e.g. [10,
        // 7] for child 7 of root 10.
        for (RevisionNode current = node; current != null; current = current.getParent()) {
            path.add(new Long(current.getEntry().getRevision()));
        }

        Collections.reverse(path);

        return path;
    }
}
