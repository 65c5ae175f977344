package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A column of a tree table: its title and alignment, and how it shows a node in its cell. */
public class Column extends ItemRenderer<Object> {

    @NotNull
    private final String title;
    private final boolean rightAligned;

    /** A left-aligned column with the title. */
    public Column(@NotNull String title, boolean rightAligned) {
        super(title);
        this.title = title;
        this.rightAligned = rightAligned;
    }

    /** A left-aligned column without a title. */
    protected Column() {
        this("", false);
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    public boolean isRightAligned() {
        return rightAligned;
    }

    /** Whether the column shows the tree's expand controls; by default it does. */
    public boolean isExpandable() {
        return true;
    }

    /** Writes the node's cell text: by default the text of the node's data. */
    public void renderNode(@NotNull RootNode node, @NotNull CellContext cell, @NotNull ProgressSink2 output) {
        // Tree nodes show their data, other root nodes themselves; null data shows as "null".
        Object data = node instanceof TreeNode ? ((TreeNode) node).getData() : node;
        output.append(String.valueOf(data));
    }

    /** The icon or other value shown beside the cell text, null for none. */
    @Nullable
    public CellValue getNodeInfo(@NotNull RootNode node, @NotNull CellContext cell) {
        return null;
    }

    /** The tree shows the node's value through the column's own node info. */
    @Override
    @Nullable
    public CellValue getValue(@NotNull TreeNode node, @NotNull CellContext context) {
        // Overriding getNodeInfo is enough to change what the tree shows beside the cell text.
        return getNodeInfo(node, context);
    }

    /** The tree writes the cell text through the column's own node rendering. */
    @Override
    public void buildText(@NotNull TreeNode node, @NotNull CellContext context, @NotNull ProgressSink2 sink) {
        // Subclasses change the cell text through renderNode, so both paths give the same text.
        renderNode(node, context, sink);
    }
}
