/*
 * A colour scheme whose styleLine leaves the line style untouched; the model uses it as the first
 * scheme of its graph column.
 */
package talvatra;

import java.util.List;

class NoOpDropHandler extends AbstractGraphColors {

  final RevisionGraphModel model;

  NoOpDropHandler(RevisionGraphModel model) {
    this.model = model;
  }

  @Override
  public void styleLine(final GraphLine row, final List<TextLayout2> dropPayloads, final boolean effective, final LineStyle cell) {
  }

}
