package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/**
 * Column of the revisions panel that draws the number of paths each revision changed as a bar,
 * on a logarithmic scale (1 path a short bar, 1000 paths the full width); revisions that do not
 * touch the watched working copies get a lighter bar.
 */
final class FileCountBarColumn extends ItemRenderer<Object> {
    /**
     * Full bar width in pixels; barWidth never returns more than this.
     */
    private static final int MAX_WIDTH = 60;
    private static final int MARGIN = 2;
    private final TableContext context;

    FileCountBarColumn(@NotNull TableContext context) {
        super("");
        this.context = context;
    }

    /** The bar's width in pixels for the number of changed paths. */
    static int barWidth(int count) {
        // Zero or a negative count draws no bar at all.
        if (count <= 0) {
            return 0;
        }
        // Log scale reaching 1.0 at 999 paths: 1 path gives 6 px, 9 gives 20, 99 gives 40, and 999
        // or more give the full 60.
        double scale = Math.log10(count + 1) / 3.0;
        return Math.max(2, (int) Math.round(Math.min(1.0, scale) * MAX_WIDTH));
    }

    @Override
    protected String getText(@NotNull Object row) {
        // The column has no text; the bar is drawn in paintItem.
        return "";
    }

    @Override
    public void computeSize(@NotNull Event event, @NotNull Object row) {
        // Widens only: 60 + 2 * 2 = 64 px at least, so the bar and its margins fit.
        event.width = Math.max(event.width, MAX_WIDTH + 2 * MARGIN);
    }

    @Override
    public void paintItem(@NotNull Event event, @NotNull Object row) {
        ChangeList list = FileCountColumn.changeListOf(row);
        if (list == null) {
            return;
        }
        int width = barWidth(list.getEntryCount());
        // Half the row height, at least 2 px, centred vertically; a 20 px row gets a 10 px bar
        // starting 5 px down.
        int height = Math.max(2, event.height / 2);
        int color = context.affects(list) ? SWT.COLOR_LIST_SELECTION : SWT.COLOR_WIDGET_NORMAL_SHADOW;
        event.gc.setBackground(event.display.getSystemColor(color));
        event.gc.fillRectangle(event.x + MARGIN, event.y + (event.height - height) / 2, width, height);
    }

    @Override
    public int compare(@NotNull Object row1, @NotNull Object row2, boolean ascending) {
        ChangeList list1 = FileCountColumn.changeListOf(row1);
        ChangeList list2 = FileCountColumn.changeListOf(row2);
        // Rows without a revision count as -1, so ascending order puts them before every revision
        // with a count of 0 or more.
        int result = Integer.compare(list1 != null ? list1.getEntryCount() : -1, list2 != null ? list2.getEntryCount() : -1);
        return ascending ? result : -result;
    }
}
