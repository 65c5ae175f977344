/*
 * Measures tree rows and derives the column widths and hyperlink positions that the painter and
 * hit testing use. Each node gets either one row-wide ItemLayout, when the ColumnRule says it
 * spans, or a list with one ItemLayout per column. layout2 builds these, invalidate drops them,
 * and computeColumnWidths turns the per-column lists into widths and then moves each new hyperlink
 * to its column position. The public methods map tree events onto that cycle, and applyChanges
 * runs a ChangeSet2 as one batch. Indents per nesting depth come from a static table filled once
 * by probing a real tree.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TreeLayout
{

    /**
     * Maps nesting depth to the x of a tree item at that depth; calibrateColumnWidths fills it
     * once, and all instances share it.
     */
    private static final TreeMap measuredColumnWidths;

    /**
     * Set after the first calibration, so later instances skip the probe.
     */
    private static boolean measured;

    private final TaskOwner model;

    private final List columns;

    private final ItemRenderer renderer;

    private final ColumnRule expansion;

    /**
     * For each non-spanning node, a list with one ItemLayout per column, in column order.
     */
    private final Map columnLayouts;

    /**
     * For each spanning node, one ItemLayout covering the whole row.
     */
    private final Map itemLayouts;

    private final TextBuilder textBuilder;

    /**
     * Current width of each column; its length is fixed at the column count given at construction.
     */
    private final int columnWidths[];

    /**
     * Reused by every measure and paint; each use resets its text and styles first.
     */
    final TextLayout textLayout;

    public TreeLayout(@NotNull TaskOwner model, @NotNull List columns,
                      @NotNull ItemRenderer renderer, @NotNull ColumnRule expansion)
    {
        this.model = model;
        this.columns = columns;
        this.renderer = renderer;
        this.expansion = expansion;
        columnWidths = new int[columns.size()];
        columnLayouts = new HashMap();
        itemLayouts = new HashMap();
        textBuilder = new TextBuilder();
        Control control = model.getControl();
        // keep only the orientation bits of the control's style
        int orientationStyle = control.getStyle() & 100663296;
        textLayout = new TextLayout(control.getDisplay());
        textLayout.setOrientation(orientationStyle);
        // LayoutDisposeListener frees textLayout on this control event, which ties the layout's
        // lifetime to the control.
        control.addListener(12, new LayoutDisposeListener(this));
        // Runs the probe only the first time any TreeLayout is built.
        calibrateColumnWidths(model.getControl().getShell());
    }

    /**
     * Discards every layout, then measures only the nodes getRootNodes returns and recomputes the
     * widths.
     */
    public void refresh()
    {
        columnLayouts.clear();
        itemLayouts.clear();
        layout2(model.getRootNodes(), true);
    }

    /**
     * Works in a fixed order: lay out added nodes, drop the layouts of changed and removed
     * subtrees, re-measure visible nodes that already had layouts, and compute widths once at the
     * end instead of after each step.
     */
    public void applyChanges(@NotNull ChangeSet2 changes)
    {
        Set newParents = new LinkedHashSet();
        for(Iterator iterator = changes.added.iterator(); iterator.hasNext();)
        {
            Node newNode = (Node)iterator.next();
            Node parent = newNode.getParent();
            // A new node is measured only if its parent is visible and either has a layout or was
            // added earlier in this batch, so a parent listed before its child carries the child
            // along.
            if((newParents.contains(parent) || hasLayout(parent)) && model.isVisible(parent))
            {
                newParents.add(newNode);
            }
        }

        layout2(newParents, false);
        for(Iterator iterator = changes.changed.iterator(); iterator.hasNext();)
        {
            Node changedNode = (Node)iterator.next();
            // Changed nodes lose their own layouts and those of all their descendants; this loop
            // does not measure them again.
            invalidate(changedNode.getDescendantList(), false);
            invalidate(Collections.singleton(changedNode), false);
        }

        for(Iterator iterator = changes.removed.iterator(); iterator.hasNext();)
        {
            Node removedNode = (Node)iterator.next();
            invalidate(removedNode.getDescendantList(), false);
        }

        List visibleList = new ArrayList(changes.visible.size());
        for(Iterator iterator = changes.visible.iterator(); iterator.hasNext();)
        {
            Node visibleNode = (Node)iterator.next();
            // Visible nodes without a layout are skipped, so this step only refreshes existing
            // measurements and never adds new ones.
            if(hasLayout(visibleNode))
            {
                visibleList.add(visibleNode);
            }
        }

        // Removing from both maps first keeps a node whose spanning state changed from holding a
        // stale entry in the map it no longer belongs to.
        invalidate(visibleList, false);
        layout2(visibleList, false);
        computeColumnWidths();
    }

    /**
     * Re-measures each child with all its descendants, plus the nodes model.getNodes returns for
     * this node, each only once because of the set, then recomputes widths.
     */
    public void relayoutItem(@NotNull Node node)
    {
        LinkedHashSet marked = new LinkedHashSet();
        for(Iterator iterator = node.getChildren().iterator(); iterator.hasNext();)
        {
            Node child = (Node)iterator.next();
            marked.add(child);
            marked.addAll(child.getDescendants());
        }
        marked.addAll(model.getNodes(node, false));

        layout2(marked, true);
    }

    public void relayoutChildren(@NotNull Node node)
    {
        List children = model.getNodes(node, false);
        // Skipping an empty list avoids recomputing widths when nothing new was measured.
        if(!children.isEmpty())
        {
            layout2(children, true);
        }
    }

    public void relayoutParent(@NotNull Node node)
    {
        Node parent = node.getParent();
        // The node is measured only under a parent that is laid out and visible, the same rule
        // applyChanges uses for added nodes.
        if(hasLayout(parent) && model.isVisible(parent))
        {
            layout2(Collections.singletonList(node), true);
        }
    }

    /**
     * Drops the layouts of the node and its whole subtree and recomputes widths; nothing is
     * measured until a later layout call.
     */
    public void insertItem(@NotNull Node node)
    {
        List list = node.getDescendantList();
        list.add(node);
        invalidate(list, true);
    }

    public void clearDescendants(@NotNull Node node)
    {
        invalidate(node.getDescendantList(), true);
    }

    public void removeItem(@NotNull Node node)
    {
        // The node is measured again only when it had a layout and one of the maps actually gave
        // up an entry, which rebuilds that entry and the widths.
        if(hasLayout(node) && (columnLayouts.remove(node) != null || itemLayouts.remove(node) != null))
        {
            layout2(Collections.singletonList(node), true);
        }
    }

    @NotNull
    int[] getColumnWidths()
    {
        // Returns a copy, so callers cannot alter the stored widths.
        int widths[] = new int[columnWidths.length];
        System.arraycopy(columnWidths, 0, widths, 0, columnWidths.length);
        return widths;
    }

    /**
     * Gives the row's width past its indent. A spanning row uses its measured size less the
     * indent. A non-spanning row whose first column is left aligned uses every width but the last,
     * less the indent, plus its first cell's size. Anything else uses the sum of all widths less
     * the indent. For example, widths {100, 120, 80}, indent 20 and first size 50 give 100 - 20 +
     * 120 + 50 = 250, and the fallback gives 300 - 20 = 280.
     */
    int getItemOffset(@NotNull Node node)
    {
        int indent = getItemIndent(node);
        if(expansion.isSpanning(node))
        {
            ItemLayout layout = (ItemLayout)itemLayouts.get(node);
            if(layout != null)
            {
                return layout.size - indent;
            }
        } else
        {
            List list = (List)columnLayouts.get(node);
            ItemRenderer firstColumn = (ItemRenderer)RangeUtils.first(columns);
            boolean firstTextAligned = firstColumn.isRightAligned();
            if(list != null && !firstTextAligned)
            {
                int offset = 0;
                for(int i = 0; i < columnWidths.length - 1; i++)
                {
                    if(i == 0)
                    {
                        offset -= indent;
                    }
                    offset += columnWidths[i];
                }

                return offset + ((ItemLayout)RangeUtils.first(list)).size;
            }
        }
        // Also reached when the node has no layout yet.
        int totalWidth = 0;
        int columnWidths[] = this.columnWidths;
        int count = columnWidths.length;
        for(int i = 0; i < count; i++)
        {
            int columnWidth = columnWidths[i];
            totalWidth += columnWidth;
        }

        return totalWidth - indent;
    }

    /**
     * Returns the x of an item at the node's depth from the calibration table, or 0 while that
     * table is empty; the depth must not be negative.
     */
    int getItemIndent(@NotNull Node node)
    {
        int depth = node.getDepth();
        Preconditions.check(depth >= 0);
        if(measuredColumnWidths.isEmpty())
        {
            return 0;
        }
        Integer value = (Integer)measuredColumnWidths.get(depth);
        if(value != null)
        {
            return value;
        }
        // depths beyond the measured ones are interpolated linearly
        int minWidth = ((Integer)measuredColumnWidths.firstEntry().getValue()).intValue();
        java.util.Map.Entry lastEntry = measuredColumnWidths.lastEntry();
        int maxDepth = ((Integer)lastEntry.getKey()).intValue();
        int maxWidth = ((Integer)lastEntry.getValue()).intValue();
        // The line runs from depth 0's x to the deepest measured x; for example, 20 at depth 0 and
        // 200 at depth 9 give a step of 20, so depth 12 maps to 20 * 12 + 20 = 260.
        return (int)Math.round((double)(maxWidth - minWidth) / (double)maxDepth * (double)depth + (double)minWidth);
    }

    @NotNull
    TextLayout getTextLayout()
    {
        return textLayout;
    }

    /**
     * Returns the target of the hyperlink under the point, or null when no row is hit, the row has
     * no layout, or no link contains the point. Link x values are row-relative as layout and
     * column shifting left them and are compared with point.x as given, while y is relative to the
     * row's top, hence delta.
     */
    @Nullable
    String getHyperlinkAt(@NotNull Point point)
    {
        TreeHit hit = model.hitTest(point);
        if(hit == null)
        {
            return null;
        }
        Node node = (Node)hit.getItem();
        int delta = point.y - ((Rectangle)hit.getBounds()).y;
        if(expansion.isSpanning(node))
        {
            ItemLayout layout = (ItemLayout)itemLayouts.get(node);
            if(layout == null)
            {
                return null;
            }
            for(Iterator iterator = layout.hyperlinks.iterator(); iterator.hasNext();)
            {
                Hyperlink link = (Hyperlink)iterator.next();
                if(link.bounds.contains(point.x, delta))
                {
                    return link.target;
                }
            }

        } else
        {
            List list = (List)columnLayouts.get(node);
            if(list != null)
            {
                // Every cell's links are searched in column order, and the first link that
                // contains the point wins.
                Iterator i = list.iterator();
                while(i.hasNext()) 
                {
                    ItemLayout layout = (ItemLayout)i.next();
                    Iterator linkIterator = layout.hyperlinks.iterator();
                    while(linkIterator.hasNext()) 
                    {
                        Hyperlink link = (Hyperlink)linkIterator.next();
                        if(link.bounds.contains(point.x, delta))
                        {
                            return link.target;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Measures each node and stores its layout, replacing any earlier entry; widths are recomputed
     * only when asked, so batch callers can do that once.
     */
    private void layout2(@NotNull Iterable iterable, boolean computeWidths)
    {
        int position = 4;
        int top = 4;
        for(Iterator iterator = iterable.iterator(); iterator.hasNext();)
        {
            Node node = (Node)iterator.next();
            if(expansion.isSpanning(node))
            {
                int itemIndent = getItemIndent(node);
                Point itemSize = measureItem(node, renderer);
                List hyperlinks = new LinkedList();
                Point hyperlinkSize = measureHyperlinks(node, renderer, hyperlinks);
                // A spanning row is the indent, the value, a 4-pixel gap, the text and 5 trailing
                // pixels; for example, indent 20, value 16 and text 100 give 145.
                int totalWidth = itemIndent + itemSize.x + 4 + hyperlinkSize.x + 5;
                for(Iterator linkIterator = hyperlinks.iterator(); linkIterator.hasNext();)
                {
                    Hyperlink hyperlink = (Hyperlink)linkIterator.next();
                    // Text bounds start at the layout origin, so each link moves past the indent,
                    // a 4-pixel lead, the value and the gap; with the numbers above that is 44.
                    hyperlink.bounds.x += itemIndent + 4 + itemSize.x + 4;
                }

                itemLayouts.put(node, new ItemLayout(totalWidth, hyperlinks));
                continue;
            }
            // A local list that hides the itemLayouts field; it holds one entry per column, in
            // columns order.
            List itemLayouts = new ArrayList(columns.size());
            for(Iterator columnIterator = columns.iterator(); columnIterator.hasNext();)
            {
                ItemRenderer column = (ItemRenderer)columnIterator.next();
                Point itemSize = measureItem(node, column);
                List hyperlinks = new LinkedList();
                Point hyperlinkSize = measureHyperlinks(node, column, hyperlinks);
                // A cell is the value, a 4-pixel gap, the text and 8 trailing pixels; for example,
                // value 16 and text 60 give 88.
                int totalWidth = itemSize.x + 4 + hyperlinkSize.x + 8;
                for(Iterator linkIterator = hyperlinks.iterator(); linkIterator.hasNext();)
                {
                    Hyperlink hyperlink = (Hyperlink)linkIterator.next();
                    // Links move only within the cell here; computeColumnWidths adds the column
                    // start later, while the layout is still dirty.
                    hyperlink.bounds.x += 4 + itemSize.x + 4;
                }

                itemLayouts.add(new ItemLayout(totalWidth, hyperlinks));
            }

            columnLayouts.put(node, itemLayouts);
        }

        if(computeWidths)
        {
            computeColumnWidths();
        }
    }

    /**
     * Removes each node's layout from both maps, whichever one holds it, and recomputes widths if
     * asked.
     */
    private void invalidate(@NotNull Iterable traverseNodes, boolean computeWidths)
    {
        Node node;
        for(Iterator i = traverseNodes.iterator(); i.hasNext(); columnLayouts.remove(node))
        {
            node = (Node)i.next();
            itemLayouts.remove(node);
        }

        if(computeWidths)
        {
            computeColumnWidths();
        }
    }

    private boolean hasLayout(@NotNull Node node)
    {
        return columnLayouts.containsKey(node) || itemLayouts.containsKey(node);
    }

    private void computeColumnWidths()
    {
        if(columns.isEmpty())
        {
            return;
        }
        final int maxWidth[] = {
                0
        };
        // The widest spanning row, used only when no row has per-column layouts.
        for(Iterator iterator = itemLayouts.values().iterator(); iterator.hasNext();)
        {
            ItemLayout itemLayout = (ItemLayout)iterator.next();
            maxWidth[0] = Math.max(maxWidth[0], itemLayout.size);
        }

        // With only spanning rows, every column is 100 wide except the last, which stretches to
        // cover the widest row but never drops below 100; for example, 3 columns and a widest row
        // of 450 give 100, 100 and 250.
        if(columnLayouts.isEmpty())
        {
            for(int i = 0; i < columns.size(); i++)
            {
                if(i == columns.size() - 1)
                {
                    columnWidths[i] = Math.max(100, maxWidth[0] - 100 * (columns.size() - 1));
                } else
                {
                    columnWidths[i] = 100;
                }
            }

            return;
        }
        // Each column is as wide as its widest cell, and column 0 counts the row's indent; for
        // example, indent 20 and a cell size of 80 need 100.
        Arrays.fill(columnWidths, 0);
        for(Iterator iterator = columnLayouts.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            Node node = (Node)entry.getKey();
            List value = (List)entry.getValue();
            for(int i = 0; i < value.size(); i++)
            {
                int width = ((ItemLayout)value.get(i)).size;
                int totalWidth = i != 0 ? 0 : getItemIndent(node);
                columnWidths[i] = Math.max(columnWidths[i], width + totalWidth);
            }

        }

        // This pass runs once all widths are final, so each new link gets its column start: the
        // indent for column 0, otherwise the sum of the earlier widths.
        for(Iterator iterator = columnLayouts.entrySet().iterator(); iterator.hasNext();)
        {
            java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
            Node node = (Node)entry.getKey();
            List value = (List)entry.getValue();
            int columnIndex = 0;
            int xPos = 0;
            for(Iterator i = columns.iterator(); i.hasNext();)
            {
                ItemRenderer column = (ItemRenderer)i.next();
                ItemLayout itemLayout = (ItemLayout)value.get(columnIndex);
                // Clearing dirty makes the shift happen only once; links already placed keep their
                // offsets when the widths change later.
                if(itemLayout.dirty)
                {
                    int columnPos = columnIndex != 0 ? xPos : getItemIndent(node);
                    if(column.isRightAligned())
                    {
                        // Right-aligned cells push their links by the room left of the cell; for
                        // example, width 150 and size 88 add 62.
                        columnPos += columnWidths[columnIndex] - itemLayout.size;
                    }
                    for(Iterator linkIterator = itemLayout.hyperlinks.iterator(); linkIterator.hasNext();)
                    {
                        Hyperlink hyperlink = (Hyperlink)linkIterator.next();
                        hyperlink.bounds.x += columnPos;
                    }

                    itemLayout.dirty = false;
                }
                xPos += columnWidths[columnIndex];
                columnIndex++;
            }

        }

    }

    @NotNull
    private Point measureItem(@NotNull Node node, @NotNull ItemRenderer renderer)
    {
        // A null value measures as 0 by 0.
        CellValue value = renderer.getValue((TreeNode) node, new ItemContext(model, node));
        Point size = new Point(value == null ? 0 : value.getWidth(), value == null ? 0 : value.getHeight());
        return size;
    }

    @NotNull
    private Point measureHyperlinks(@NotNull Node node, @NotNull ItemRenderer renderer,
                                    @NotNull List hyperlinks)
    {
        // Uses the shared builder and TextLayout, so they hold this node's text until the next
        // measure or paint.
        textBuilder.clear();
        renderer.buildText((TreeNode) node, new ItemContext(model, node), textBuilder);
        String string = textBuilder.getText();
        StyleRange styleRanges[] = textBuilder.getStyleRanges(model.getControl());
        textLayout.setText(string);
        textLayout.setStyle(null, 0, 0x7fffffff);
        StyleRange ranges[] = styleRanges;
        int count = ranges.length;
        for(int index = 0; index < count; index++)
        {
            StyleRange styleRange = ranges[index];
            // setStyle takes an inclusive end, hence the minus one.
            int end = (styleRange.start + styleRange.length) - 1;
            textLayout.setStyle(styleRange, styleRange.start, end);
            // A range whose data is a String marks a hyperlink; its bounds are read while the
            // layout holds this text, relative to the layout origin.
            if(styleRange.data instanceof String)
            {
                Rectangle bounds = textLayout.getBounds(styleRange.start, end);
                hyperlinks.add(new Hyperlink(bounds, (String)styleRange.data));
            }
        }

        // The size of the whole text, links included.
        Rectangle bounds = textLayout.getBounds();
        Point size = new Point(bounds.width, bounds.height);
        return size;
    }

    // Measures the x position of tree items per nesting depth with a hidden tree.
    private static void calibrateColumnWidths(@NotNull Shell anchor)
    {
        // The flag is static, so only the first call in the process measures.
        if(measured)
        {
            return;
        }
        Preconditions.check(true);
        // The probe shell is never opened and is disposed once it has been measured.
        Shell parent = new Shell(anchor, 8);
        parent.setLayout(new FillLayout());
        Tree tree = new Tree(parent, 2048);
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);
        for(int i = 0; i < 3; i++)
        {
            TreeColumn column = new TreeColumn(tree, 16384);
            column.setWidth(100);
        }

        String text = "0123456789";
        String texts[] = {
                text, text, text
        };
        int childCount = 10;
        List items = new ArrayList(childCount);
        for(int i = 0; i < childCount; i++)
        {
            // Builds a chain of ten items, each the child of the one before, so item i sits at
            // depth i.
            TreeItem item = i != 0 ? new TreeItem((TreeItem)items.get(i - 1), 0) : new TreeItem(tree, 0);
            item.setText(texts);
            if(i > 0)
            {
                // Expands each parent so that the nested items are shown.
                item.getParentItem().setExpanded(true);
            }
            items.add(item);
        }

        // Packing lays out the shell and the columns before any item bounds are read.
        parent.pack();
        TreeColumn treeColumns[] = tree.getColumns();
        for(int i = 0; i < treeColumns.length; i++)
        {
            treeColumns[i].pack();
        }

        // Records each item's left x under its depth, 0 through 9; getItemIndent interpolates
        // deeper depths.
        for(int i = 0; i < 10; i++)
        {
            TreeItem column = (TreeItem)items.get(i);
            int x = column.getBounds().x;
            measuredColumnWidths.put(Integer.valueOf(i), Integer.valueOf(x));
        }

        parent.dispose();
        measured = true;
    }

    static 
    {
        // The table starts empty, so getItemIndent returns 0 until calibration fills it.
        measuredColumnWidths = new TreeMap();
    }
}
