/*
 * Styles a row's line by its drop type. Location rows get the location colour at width 1, and copy
 * rows get only the lane colour. Merge rows get width 1, a dash when the merge is partial, and
 * then the lane colour.
 */
package talvatra;

import java.util.List;

final class DropActionHandler extends AbstractGraphColors {

  @Override
  public void styleLine(GraphLine row, List<TextLayout2> dropPayloads, boolean effective, LineStyle cell) {
    final DropType dropType = getDropType(row, dropPayloads);
    if(dropType == DropType.LOCATION) {
      cell.setColor(colorProvider.getLocationColor());
      cell.setWidth(1);
      return;
    } else if(dropType == DropType.COPY) {
      super.styleLine(row, dropPayloads, effective, cell);
      return;
    } else if(dropType == DropType.MERGE_COMPLETE) {
      cell.setDashed(false);
    } else if(dropType == DropType.MERGE_PARTIAL) {
      cell.setDashed(true);
    } else {
      throw new FrameException();
    }

    cell.setWidth(1);
    super.styleLine(row, dropPayloads, effective, cell);
  }

}
