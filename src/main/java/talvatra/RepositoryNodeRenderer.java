/*
 * Draws the rows of the revisions tree. For each node it chooses an icon, a text and, for summary
 * nodes, a tooltip, by whether the node's value is a summary, a change group, a change item or a
 * plain string. Group text is styled by three matchers tried in order over the group's change
 * lists. Icons are composed in one shared image strip with a header layer and an overlay layer, so
 * each returned image holds only until the next getValue call. The RootNode overrides treat the
 * root as a TreeNode and delegate.
 */
package talvatra;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

public final class RepositoryNodeRenderer extends ItemRenderer implements ColumnRule {

    private final TableContext model;
    private final ImageStrip canvas;
    private final ImageHolder headerLayer;
    /**
     * Overlay drawn over the header image; getValue shows it only for groups that hold a conflict.
     */
    private final ImageHolder rowLayer;
    private final RevisionMatcher addedMatcher;
    private final RevisionMatcher missingMatcher;
    private final RevisionMatcher existsMatcher;

    public RepositoryNodeRenderer(@NotNull TableContext model, int scale) {
        this.model = model;
        this.addedMatcher = createAddedMatcher(model);
        this.missingMatcher = createMissingMatcher(model);
        this.existsMatcher = createExistsMatcher(model);

        // The overlay starts with the default icon and sits 12 * scale to the right; it is
        // positioned only here.
        this.canvas = ImageStrip.create(Icons.rowImage(), 6 * scale, 0);
        this.headerLayer = this.canvas.createHolder();
        this.rowLayer = this.canvas.createHolder();
        this.rowLayer.setImage(IconColumn2.DEFAULT_ICON);
        this.rowLayer.setOffset(12 * scale, 0 * scale);
    }

    /**
     * Returns null for any other value type. The overlay is hidden first, so only the group branch
     * can turn it on.
     */
    public CellValue getValue(@NotNull TreeNode node, @NotNull CellContext context) {
        Object userData = node.getValue();

        rowLayer.setVisible(false);
        if (userData instanceof SummaryNode) {
            Image image = ((SummaryNode) userData).isEmpty() ? Icons.emptyIcon() : Icons.summaryIcon();
            return wrapImage(image, false);
        } else if (userData instanceof ChangeGroup) {
            ChangeGroup group = (ChangeGroup) userData;
            // A group gets the overlay when any change list in it, at any depth, has a conflict.
            return wrapImage(DirectoryStateIcon.NORMAL.getImage(context.isSelected()), containsConflict(group));
        } else if (userData instanceof ChangeItem) {
            ChangeItem item = (ChangeItem) userData;
            Image image;
            // Directories take their icon from the item's action mapped as an icon kind; other
            // items take the first image of the action kind.
            if (item.getKind() == NodeKind2.DIRECTORY) {
                image = NodeKindMapper.toIconKind(item.getAction()).getImage(false);
            } else {
                image = NodeKindMapper.toActionKind(item.getAction()).getFirstImage();
            }
            return wrapImage(image, false);
        } else if (userData instanceof String) {
            return wrapImage(Icons.textIcon(), false);
        }
        return null;
    }

    public void buildText(@NotNull TreeNode node, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        Object userData = node.getValue();
        if (userData instanceof SummaryNode) {
            DetailWriter writer = ((SummaryNode) userData).getSummaryWriter();
            writer.write(sink);
        } else if (userData instanceof ChangeGroup) {
            ChangeGroup group = (ChangeGroup) userData;
            // The first matcher that accepts any change list in the group wins. Added styles the
            // row as added. An existing list ends the search with no style. Missing is tried only
            // when no list is added and none exists.
            applyMatchers(group, sink, Arrays.asList(addedMatcher, existsMatcher, missingMatcher));

            long revisionCount = group.getRevisionCount();
            // 1 gives "1 revision", while 0 and 3 give "0 revisions" and "3 revisions", so a row
            // reads like "trunk (3 revisions)".
            String displayCount = revisionCount + " " + (revisionCount != 1 ? "revisions" : "revision");

            String text = group.getName() + " (" + displayCount + ")";
            TextContent content = new PlainText(text);
            content.write(sink);
        } else if (userData instanceof ChangeItem) {
            sink.report(formatPath((ChangeItem) userData));
        } else if (userData instanceof String) {
            sink.report((String) userData);
        }
    }

    /** The summary row and the group rows span the columns; revision and path rows fill them. */
    @Override
    public boolean isSpanning(@NotNull Node node) {
        Object value = node instanceof TreeNode ? ((TreeNode) node).getValue() : null;
        return value instanceof SummaryNode || value instanceof ChangeGroup;
    }

    public void addNodeTooltip(@NotNull TreeNode node, @NotNull ProgressSink2 sink) {
        Object userData = node.getValue();

        // Only summary nodes that have a detail writer give a tooltip; the summary's row text
        // comes from its other writer in buildText.
        if (!(userData instanceof SummaryNode)) {
            return;
        }

        DetailWriter writer = ((SummaryNode) userData).getDetailWriter();
        if (writer == null) {
            return;
        }

        writer.write(sink);
    }

    /**
     * Searches depth first, the group's own change lists before its subgroups. Items are cast to
     * ChangeList, so a group must hold only those.
     */
    private boolean containsConflict(@NotNull ChangeGroup group) {
        for (Object obj : group.getItems()) {
            if (model.statusOf((ChangeList) obj) == NodeStatus2.CONFLICT) {
                return true;
            }
        }

        for (ChangeGroup subGroup : (List<ChangeGroup>) group.getChildren()) {
            if (containsConflict(subGroup)) {
                return true;
            }
        }

        return false;
    }

    @NotNull
    private CellValue wrapImage(@NotNull Image image, boolean isSummary) {
        headerLayer.setImage(image);
        rowLayer.setVisible(isSummary);
        return canvas;
    }

    /**
     * Stops at the first matcher that applyMatcher reports as matching, so the order of the list
     * sets priority.
     */
    private static void applyMatchers(@NotNull ChangeGroup group, @NotNull ProgressSink2 sink, @NotNull List matchers) {
        Iterator it = matchers.iterator();
        while (it.hasNext()) {
            RevisionMatcher matcher = (RevisionMatcher) it.next();
            if (applyMatcher(group, sink, matcher)) {
                return;
            }
        }
    }

    /**
     * Walks the group's lists, then its subgroups recursively, and returns at the first list the
     * matcher accepts; an empty tree gives false.
     */
    private static boolean applyMatcher(@NotNull ChangeGroup group, @NotNull ProgressSink2 sink, @NotNull RevisionMatcher matcher) {
        for (ChangeList changeList : (List<ChangeList>) group.getItems()) {
            if (matcher.matches(sink, changeList)) {
                return true;
            }
        }

        for (ChangeGroup subGroup : (List<ChangeGroup>) group.getChildren()) {
            if (applyMatcher(subGroup, sink, matcher)) {
                return true;
            }
        }

        return false;
    }

    @NotNull
    private static RevisionMatcher createAddedMatcher(@NotNull TableContext model) {
        RevisionMatcher matcher = new AddedRevisionMatcher(model);
        return matcher;
    }

    private static RevisionMatcher createMissingMatcher(@NotNull TableContext model) {
        return new MissingRevisionMatcher(model);
    }

    private static RevisionMatcher createExistsMatcher(@NotNull TableContext model) {
        return new ExistingRevisionMatcher(model);
    }

    private static String formatPath(ChangeItem item) {
        RepoPath path = item.getPath();
        // Absolute paths gain a leading slash, and the root becomes just "/".
        if (item.isAbsolute()) {
            return path.isRoot() ? "/" : "/" + PathUtil.toDisplayString(path);
        } else {
            return PathUtil.toDisplayString(path);
        }
    }

    @Override
    public void addNodeTooltip(@NotNull RootNode rootNode, @NotNull ProgressSink2 sink) {
        addNodeTooltip((TreeNode) rootNode, sink);
    }

    @Override
    public void addNodeText(@NotNull RootNode rootNode, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        buildText((TreeNode) rootNode, context, sink);
    }

    @Override
    public CellValue getNodeImage(@NotNull RootNode rootNode, @NotNull CellContext context) {
        return getValue((TreeNode) rootNode, context);
    }
}
