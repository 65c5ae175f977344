package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Column of the revisions panel with the branch or tag each revision changed (empty for a change
 * of the trunk or of no layout); revisions that do not touch the watched working copies are shown
 * in the detail style.
 */
final class TrunkBranchTagColumn extends ItemRenderer<Object> {
    private final TableContext context;

    TrunkBranchTagColumn(@NotNull TableContext context) {
        super("Branch/Tag");
        this.context = context;
    }

    @Override
    protected String getText(@NotNull Object row) {
        // Rows without a change list show an empty cell.
        ChangeList list = FileCountColumn.changeListOf(row);
        String annotation = list != null ? list.getAnnotation() : null;
        return annotation != null ? annotation : "";
    }

    @Override
    public void formatText(@NotNull Object row, boolean edit, @NotNull ProgressSink2 sink) {
        ChangeList list = FileCountColumn.changeListOf(row);
        // Without an annotation nothing is appended, which matches getText's empty string.
        if (list == null || list.getAnnotation() == null) {
            return;
        }
        // Change lists that the context says do not affect the watched working copies are shown in
        // the detail style.
        if (context.affects(list)) {
            sink.append(list.getAnnotation());
        } else {
            sink.append(list.getAnnotation(), MessageType.DETAIL);
        }
    }
}
