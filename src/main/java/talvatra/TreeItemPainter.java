/*
 * Measures and paints tree rows from the layouts a TreeLayout holds, drawing text with that
 * layout's shared TextLayout. The tree calls measure to learn a row's width, which comes from
 * getItemOffset, and calls paint once for each column cell. Spanning rows are painted by one
 * renderer across every cell, each cell shifted left by the widths of the columns before it. Other
 * rows use the renderer that belongs to the cell's column. prepare and attach do nothing.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TreeItemPainter
    implements ItemPainter
{

    private final TaskOwner model;

    private final List columns;

    private final ItemRenderer itemRenderer;

    private final ColumnRule expansion;

    /**
     * Supplies widths, indents and the TextLayout that every paint reuses, so each call overwrites
     * that layout's text and styles.
     */
    private final TreeLayout layout;

    public TreeItemPainter(@NotNull TaskOwner model, @NotNull List columns,
                           @NotNull ItemRenderer itemRenderer, @NotNull ColumnRule expansion,
                           @NotNull TreeLayout layout)
    {
        this.model = model;
        this.columns = columns;
        this.itemRenderer = itemRenderer;
        this.expansion = expansion;
        this.layout = layout;
    }

    @Override
    public void prepare(@NotNull Node node, @NotNull TreeItem item)
    {
    }

    @Override
    public void measure(@NotNull Node node, Event event)
    {
        // If the row has no layout yet, getItemOffset falls back to the sum of all column widths
        // less the indent.
        event.width = layout.getItemOffset(node);
    }

    @Override
    public void paint(@NotNull Node node, Event event)
    {
        TextBuilder builder = new TextBuilder();
        ItemContext itemContext = new ItemContext(model, node);
        if(expansion.isSpanning(node))
        {
            CellValue value = itemRenderer.getValue((TreeNode) node, itemContext);
            itemRenderer.buildText((TreeNode) node, itemContext, builder);
            // The tree paints each column's cell apart: every cell draws the row's text from the
            // row's start, so that each shows its part of it.
            int rowOffset = event.index > 0 ? layout.getItemIndent(node) : 0;
            // For example, indent 20, widths {100, 120} and cell index 2 give 20 - 100 - 120 =
            // -200.
            for(int index = 0; index < event.index && index < layout.getColumnWidths().length; index++)
            {
                rowOffset -= layout.getColumnWidths()[index];
            }
            paintText(event, rowOffset, event.width, false, value, builder);
        } else
        {
            // A cell whose index has no renderer in columns is left unpainted.
            int columnWidths[] = layout.getColumnWidths();
            int columnIndex = 0;
            Iterator iterator = columns.iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                ItemRenderer column = (ItemRenderer) (iterator.next());
                // The tree paints each column's cell apart, at the cell's position.
                if(columnIndex != event.index)
                {
                    columnIndex++;
                    continue;
                }
                int itemOffset = layout.getItemIndent(node);
                CellValue value = column.getValue((TreeNode) node, itemContext);
                builder.clear();
                column.buildText((TreeNode) node, itemContext, builder);
                int columnWidth = columnWidths[columnIndex];
                // Column 0 loses the row's indent; for example, width 150 and indent 20 leave 130
                // for the content.
                if(columnIndex == 0)
                {
                    columnWidth -= itemOffset;
                }
                // xOffset is 0 here because event.x already points at this cell.
                paintText(event, 0, columnWidth, column.isRightAligned(), value, builder);
                columnIndex++;
            } while(true);
        }
    }

    @Override
    public void attach(@NotNull TreeView view)
    {
    }

    @NotNull
    List getColumns()
    {
        // Callers get a read-only view over the same list.
        return Collections.unmodifiableList(columns);
    }

    /**
     * Draws the built text into one cell, after the cell value that Layouts.layoutCell places,
     * using the shared TextLayout reset for this call.
     */
    private void paintText(@NotNull Event event, int xOffset, int columnWidth,
                           boolean rightAligned, @Nullable CellValue value, @NotNull TextBuilder builder)
    {
        GC gc;
        boolean columnSelected;
        TextLayout textLayout;
        String text;
        StyleRange styleRanges[];
        gc = event.gc;
        columnSelected = (event.detail & 2) != 0;
        text = builder.getText();
        styleRanges = builder.getStyleRanges(model.getControl());
        textLayout = layout.getTextLayout();
        textLayout.setText(text);
        // Clears the styles left by the previous measure or paint, because the TextLayout is
        // shared.
        textLayout.setStyle(null, 0, 0x7fffffff);
        // Selected rows first get the system color across the whole text; the ranges below then
        // override it span by span.
        if(EventFlags.isSelected(event))
        {
            Color color = event.display.getSystemColor(24);
            textLayout.setStyle(new StyleRange(-1, -1, color, null), 0, text.length());
        }
        StyleRange ranges[] = styleRanges;
        int count = ranges.length;
        for(int index = 0; index < count; index++)
        {
            StyleRange styleRange = ranges[index];
            // Unless full selection is forced, a set columnSelected drops each range's own
            // foreground, so the check below gives that range the selected color when the row is
            // selected.
            if(!GraphPainter.forceFullSelection && columnSelected)
            {
                styleRange.foreground = null;
            }
            if(styleRange.foreground == null && EventFlags.isSelected(event))
            {
                styleRange.foreground = event.display.getSystemColor(24);
            }
            // setStyle takes an inclusive end; for example, start 3 and length 4 cover characters
            // 3 to 6.
            int end = (styleRange.start + styleRange.length) - 1;
            textLayout.setStyle(styleRange, styleRange.start, end);
        }

        Rectangle bounds = textLayout.getBounds();
        int x;
        // Right-aligned text ends 4 pixels before the cell edge, with a 4-pixel gap and the value
        // before it; for example, x 100, width 120, text 50 and value 16 give 100 + 120 - 4 - 50 -
        // 4 - 16 = 146.
        if(rightAligned)
        {
            Rectangle valueBounds = Layouts.layoutCell(null, new Rectangle(0, 0, 0, event.height), value, Alignment.LEFT, false, true, null);
            x = xOffset + event.x + columnWidth - 4 - bounds.width - 4 - valueBounds.width;
        } else
        {
            x = xOffset + event.x + 4;
        }
        // The value is laid out from x first, and the text follows 4 pixels past its right edge,
        // centred vertically; for example, height 24 and text height 16 give a top of y + 4, and
        // the top is never above y.
        Rectangle itemBounds = Layouts.layoutCell(event, new Rectangle(x, event.y, columnWidth, event.height), value, Alignment.LEFT, false, true, null);
        textLayout.draw(gc, itemBounds.x + itemBounds.width + 4, event.y + Math.max(0, (event.height - bounds.height) / 2));
    }
}
