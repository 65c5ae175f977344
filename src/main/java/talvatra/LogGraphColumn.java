/*
 * Renders the message column of a log table: each row's text layout is measured and drawn first,
 * then GraphPainter draws the graph to its right. computeSize sets the row size SWT asks for.
 * paintItem records the painted row height, and getDataAt reuses it to map a point to an arrow or
 * graph element, so hit tests return null until a row has been painted. The Object overloads cast
 * to LogItem and delegate, so any other entry type fails with a ClassCastException.
 */
package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LogGraphColumn extends ItemRenderer implements Painter, Formatter {
  private static final Logger LOG = LoggerFactory.getLogger("sc.loggraph.column");

  /**
   * Read from the camel-case key, falling back to the hyphenated key and then to false.
   */
  private static final boolean invertSelected = Constants.getBoolean("log.invertGraphForSelectedLines", Constants.getBoolean("log.invert-graph-for-selected-lines", false));
  /**
   * Pixels added to the font height per row: 2 on GTK, 3 elsewhere.
   */
  public static final int rowHeightPadding = Platform.isGtk() ? 2 : 3;

  private final RenderCache renderCache = new RenderCache();

  private final GraphPainter graphPainter;
  private final StyleSource styleSource;
  private final Theme theme;
  private final MessageFormatter formatter;

  /**
   * Height of the last painted row; zero until paintItem runs.
   */
  private int rowHeight;
  private boolean wrapMessages = true;
  private ColorScheme colorScheme;

  public LogGraphColumn(@NotNull StyleSource styleSource, @NotNull ColorScheme colorScheme, @NotNull Theme theme, @NotNull MessageFormatter formatter) {
    super("Message");
    this.styleSource = styleSource;
    this.colorScheme = colorScheme;
    this.theme = theme;
    this.formatter = formatter;
    this.graphPainter = new GraphPainter(this);
  }

  public void formatText(@NotNull LogItem entry, boolean edit, @NotNull ProgressSink2 view) {
    String message = entry.getMessage();
    // The highlight style is set on the view before the formatter writes, so the message picks it
    // up when the owning LogItem is highlighted.
    if (((LogItem) entry.getLayout().getOwner()).isHighlighted()) {
      view.setStyle(MessageType.HIGHLIGHT);
    }
    formatter.format(entry, message, view);
  }

  public void computeSize(@NotNull Event event, @NotNull LogItem entry) {
    TextLayout2 textLayout = entry.getLayout();
    GC gc = event.gc;
    FontMetrics fm = gc.getFontMetrics();
    int height = fm.getHeight();
    // Row height is the larger of SWT's proposed height and font height plus padding, e.g. a
    // 15-pixel font on GTK gives at least 17.
    int itemHeight = Math.max(event.height, height + rowHeightPadding);
    int messageWidth = textLayout.measure(itemHeight, wrapMessages, true, gc, styleSource);
    // Five pixels of gap before the graph, whose width is then added for the full cell width.
    int width = messageWidth + 5;

    Point graphSize = graphPainter.computeGraphWidth(entry, width, event);
    event.width = width + graphSize.x;
    event.height = itemHeight;
  }

  public void paintItem(@NotNull Event event, @NotNull LogItem entry) {
    Table table = (Table) event.widget;
    GC gc = event.gc;

    if (Platform.needsClipFix()) {
      gc.setClipping(gc.getClipping());
    }

    if (talvatra.LogGraphColumn.LOG.isDebugEnabled()) {
      talvatra.LogGraphColumn.LOG.debug("Paint size=(" + event.width + "x" + event.height + ") for " + entry.getMessage());
    }

    TextLayout2 textLayout = entry.getLayout();

    Rectangle rect = ((TableItem) event.item).getBounds(event.index);
    // Stored for getDataAt, which divides click positions by this height.
    rowHeight = event.height;
    int x = event.x;
    int y = event.y;
    boolean selected = (event.detail & SWT.SELECTED) != 0;
    PaintContext context = new PaintContext(x, y, selected, invertSelected, table.getEnabled(), table.isFocusControl(), table.getForeground(), table.getBackground(), colorScheme, theme, event.display);
    // draw returns the width it used, so x moves past the message to where the graph starts.
    x += textLayout.draw(rowHeight, wrapMessages, gc, styleSource, context, true, true);
    if (EventFlags.isSelected(event)) {
      gc.setForeground(event.display.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
    }
    x += 2;
    FontMetrics fm = gc.getFontMetrics();
    int height = fm.getHeight();
    // Centres vertically, e.g. a 20-pixel row and a 14-pixel font shift y by 3; a font taller than
    // the row gives no shift rather than a negative one.
    y += Math.max(0, (rowHeight - height) / 2);
    // Remaining cell width: the item bounds minus the distance already advanced from event.x.
    int width = rect.width - x + event.x;

    Color branchColor = colorScheme.getColor(textLayout, (event.detail & SWT.SELECTED) != 0);
    // A null colour from the scheme keeps the foreground chosen above.
    if (branchColor != null) {
      gc.setForeground(branchColor);
    }

    graphPainter.paint(entry, x, y, width, true, event);
  }

  @NotNull
  public String getText(@NotNull LogItem entry) {
    return entry.getMessage();
  }

  public void appendSegments(@NotNull LogItem entry, int mode, @NotNull ProgressSink2 v) {
    TextLayout2 textLayout = entry.getLayout();
    // Segments are joined by two spaces, with none after the last.
    for (Iterator iterator = textLayout.getSegments(mode).iterator(); iterator.hasNext(); ) {
      TextSegment segment = (TextSegment) iterator.next();
      segment.append(v);
      if (iterator.hasNext()) {
        v.append("  ");
      }
    }
  }

  @Nullable
  public Object getDataAt(@NotNull LogItem entry, @NotNull Point point2) {
    TextLayout2 textLayout = entry.getLayout();
    // Also keeps the division below from dividing by zero.
    if (rowHeight == 0) {
      return null;
    }
    // arrows in the graph lead to the item at the other end of the connection
    Hit itemHit = textLayout.hitTest(point2.x / rowHeight);
    if (itemHit != null) {
      ArrowPair arrowPair = (ArrowPair) itemHit.getPair();
      ArrowType direction = (ArrowType) itemHit.getArrow();
      if (direction == ArrowType.ARROW_UP) {
        return ((TextLayout2) arrowPair.getLeft()).getOwner().getValue();
      }
      if (direction == ArrowType.ARROW_DOWN) {
        return ((TextLayout2) arrowPair.getRight()).getOwner().getValue();
      }
    }
    // Points not on an up or down arrow fall through to the graph painter.
    return graphPainter.getDataAt(entry, point2);
  }

  @Override
  public void dispose(@NotNull CheckList table) {
    // The painter's cache is cleared before the base class disposes the table.
    graphPainter.clearCache();
    super.dispose(table);
  }

  public int measureWidth(@NotNull LogItem entry, int y, GC gc) {
    // Always measures with wrapping on, unlike computeSize, which follows wrapMessages.
    return entry.getLayout().measure(y, true, true, gc, styleSource);
  }

  public void drawCell(@NotNull LogItem entry, int mode, GC gc, Color foreground, Color background, Display display) {
    // Draws at the origin as an unselected, enabled, unfocused row.
    entry.getLayout().draw(mode, true, gc, styleSource, new PaintContext(0, 0, false, false, true, false, foreground, background, colorScheme, theme, display), true, true);
  }

  @NotNull
  public ColorScheme getColorScheme() {
    return colorScheme;
  }

  public void setColorScheme(@NotNull ColorScheme colorScheme) {
    // The same instance changes nothing, so the render cache is left as it is.
    if (this.colorScheme == colorScheme) {
      return;
    }
    this.colorScheme = colorScheme;
    renderCache.setColorScheme(colorScheme);
  }

  public void setWrapMessages(boolean wrapMessages) {
    this.wrapMessages = wrapMessages;
  }

  @Override
  public void appendSegments(@NotNull Object entry, int mode, @NotNull ProgressSink2 v) {
    appendSegments((LogItem) entry, mode, v);
  }

  @Override
  public void paintItem(@NotNull Event event, @NotNull Object entry) {
    paintItem(event, (LogItem) entry);
  }

  @Override
  public void computeSize(@NotNull Event event, @NotNull Object entry) {
    computeSize(event, (LogItem) entry);
  }

  @Override
  @NotNull
  public String getText(@NotNull Object entry) {
    return getText((LogItem) entry);
  }

  @Override
  @Nullable
  public Object getDataAt(@NotNull Object entry, @NotNull Point point2) {
    return getDataAt((LogItem) entry, point2);
  }

  @Override
  public void formatText(@NotNull Object entry, boolean edit, @NotNull ProgressSink2 view) {
    formatText((LogItem) entry, edit, view);
  }

}
