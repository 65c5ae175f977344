/*
 * Supplies colours for revision graph rows and nodes and classifies how a row relates to dragged
 * payloads. Lane line colours and the node fill colour come from a GraphColorSet, and node
 * background and text colours come from BranchColors. Both are created in initialize and released
 * in dispose, so initialize must run before any colour lookup.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractGraphColors extends GraphColorScheme {

  /**
   * Every payload is checked for a copy source first, then for a copied branch, then for a merged
   * branch, so the category decides and payload order does not. If one payload was copied from n
   * and another merged it, the result is COPY. A merge with no recorded info counts as complete,
   * and a row that matches none of these throws FrameException.
   */
  public static DropType getDropType(final GraphLine row, final List<TextLayout2> dropPayloads) {
    final GraphNode n = (GraphNode) row.getNode();
    for(TextLayout2 payload : dropPayloads) {
      if(((GraphNode) payload.getOwner()).getCopiedFrom().contains(n)) {
        return DropType.COPY;
      }
    }

    for(TextLayout2 payload : dropPayloads) {
      if(((GraphNode) payload.getOwner()).getCopiedBranches().contains(n)) {
        return DropType.LOCATION;
      }
    }

    for(TextLayout2 payload : dropPayloads) {
      final GraphNode source = (GraphNode) payload.getOwner();
      if(source.getMergedBranches().contains(n)) {
        final MergeLink info = source.findMergeInfo(n);
        if(info == null || info.isComplete()) {
          return DropType.MERGE_COMPLETE;
        } else {
          return DropType.MERGE_PARTIAL;
        }
      }
    }

    throw new FrameException();
  }

  private final BranchColors colors = new BranchColors();

  protected GraphColorSet colorProvider;

  protected AbstractGraphColors() {
  }

  @Override
  public void initialize(@NotNull final Display display) {
    super.initialize(display);

    colorProvider = new GraphColorSet(display);
    colors.initialize(display);
  }

  @Override
  public void dispose() {
    super.dispose();

    GraphColorSet.dispose(colorProvider);
    colors.dispose();
  }

  @Override
  public void styleLine(final GraphLine row, final List<TextLayout2> dropPayloads, final boolean effective, final LineStyle cell) {
    // Lane colours repeat cyclically: with five lane colours, lane 7 gets colours.get(2). The lane
    // index must be set.
    final int index = Preconditions.checkNotNull(row.getLane().getIndex());

    final List<Color> colors = colorProvider.getLaneColors();
    cell.setColor(colors.get(index % colors.size()));
  }

  @Override
  @NotNull
  public final Color getNodeBackground(@NotNull final TextLayout2 node,
                                       @NotNull final SelectionState selected) {
    final Color color = colors.colorFor((GraphNode) node.getOwner());

    return color;
  }

  @Override
  @NotNull
  public final Color getTextColor() {
    final Color color = colors.getTextColor();
    return color;
  }

  @Override
  @Nullable
  public final Color getNodeHighlight(@NotNull final TextLayout2 node, final boolean selected) {
    return null;
  }

  @Override
  @NotNull
  public Color getNodeColor(@NotNull final TextLayout2 node) {
    final Color color = colorProvider.getNodeColor();
    return color;
  }

}
