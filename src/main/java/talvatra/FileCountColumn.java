package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column of the revisions panel with the number of paths each revision changed; revisions that do
 * not touch the watched working copies are shown in the detail style. Other rows stay empty.
 */
final class FileCountColumn extends ItemRenderer<Object> {
    private final TableContext context;

    FileCountColumn(@NotNull TableContext context) {
        super("Files");
        this.context = context;
    }

    @Override
    protected String getText(@NotNull Object row) {
        ChangeList list = changeListOf(row);
        // Rows that show no revision have empty text.
        return list != null ? String.valueOf(list.getEntryCount()) : "";
    }

    @Override
    public void formatText(@NotNull Object row, boolean edit, @NotNull ProgressSink2 sink) {
        ChangeList list = changeListOf(row);
        if (list == null) {
            return;
        }
        String text = String.valueOf(list.getEntryCount());
        // Revisions touching a watched working copy get plain text; the others get the detail
        // style.
        if (context.affects(list)) {
            sink.append(text);
        } else {
            sink.append(text, MessageType.DETAIL);
        }
    }

    @Override
    public boolean isRightAligned() {
        return true;
    }

    @Override
    public int compare(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        // Non-revision rows count as -1 and sort first in ascending order, the same as in the bar
        // column.
        int result = Integer.compare(countOf(row1), countOf(row2));
        return ascending ? result : -result;
    }

    private static int countOf(Object row) {
        ChangeList list = changeListOf(row);
        return list != null ? list.getEntryCount() : -1;
    }

    /** The revision a row shows: the row itself, or the value of its tree node; null for other rows. */
    @Nullable
    static ChangeList changeListOf(@NotNull Object row) {
        // Only one level of tree node is unwrapped; a node whose value is another node yields
        // null.
        Object value = row instanceof TreeNode ? ((TreeNode) row).getValue() : row;
        return value instanceof ChangeList ? (ChangeList) value : null;
    }
}
