package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Draws the rows of the revisions panel that span all columns: the root row with its message (and links) and the group rows with their name and revision count. */
final class RevisionCellRenderer extends ItemRenderer<TreeNode> implements ColumnRule {
    private final TableContext context;
    private final CellValue margin;

    RevisionCellRenderer(@NotNull TableContext context, int marginWidth) {
        this.context = context;
        this.margin = new CellValue() {
            @Override
            public int getWidth() {
                return marginWidth;
            }

            @Override
            public int getHeight() {
                return 0;
            }
        };
    }

    /** The root row (message) and group rows span the columns; revision and path rows fill them. */
    @Override
    public boolean isSpanning(@NotNull Node node) {
        if (!(node instanceof TreeNode)) {
            return false;
        }
        Object value = ((TreeNode) node).getValue();
        return value instanceof PanelRootData || value instanceof ChangeGroup;
    }

    /** A blank of the margin width, so spanning text lines up with the text of the columns. */
    @Override
    @Nullable
    public CellValue getValue(@NotNull TreeNode node, @NotNull CellContext cell) {
        return isSpanning(node) ? margin : null;
    }

    @Override
    public void buildText(@NotNull TreeNode node, @NotNull CellContext cell, @NotNull ProgressSink2 sink) {
        Object value = node.getValue();
        if (value instanceof PanelRootData) {
            PanelRootData data = (PanelRootData) value;
            Message message = data.getMessage();
            if (message != null) {
                message.render(sink);
            }
            if (data.getFilterText() != null && data.getFilterText().length() > 0) {
                sink.append(" (filtered by \"" + data.getFilterText() + "\")", MessageType.DETAIL);
            }
        } else if (value instanceof ChangeGroup) {
            ChangeGroup group = (ChangeGroup) value;
            sink.setBold(true);
            sink.append(group.getName());
            sink.setBold(false);
            int affected = 0;
            for (Object item : group.getItems()) {
                if (item instanceof ChangeList && context.affects((ChangeList) item)) {
                    affected++;
                }
            }
            String count = " (" + group.getRevisionCount() + " revisions"
                           + (affected > 0 ? ", " + affected + " in the working copies" : "") + ")";
            sink.append(count, MessageType.DETAIL);
        } else {
            sink.append(String.valueOf(value));
        }
    }

    @Override
    public String label(@NotNull TreeNode node) {
        Object value = node.getValue();
        if (value instanceof ChangeGroup) {
            return ((ChangeGroup) value).getName();
        }
        if (value instanceof PanelRootData) {
            Message message = ((PanelRootData) value).getMessage();
            return message != null ? message.toString() : "";
        }
        return String.valueOf(value);
    }
}
