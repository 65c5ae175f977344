/*
 * Looks up merge-state colours for the revision graph from theme keys on the display. Each
 * selected colour falls back to its unselected colour when the theme has no selected key. The
 * getMerged, getPartiallyMerged and getNotMerged accessors and their selected forms are aliases
 * over those lookups.
 */
package talvatra;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public final class MergeColors extends GraphColorSet {

  public MergeColors(final Display display) {
    super(display);
  }

  @Override
  public void loadColors() {
    super.loadColors();
  }

  /**
   * The null check handles a theme without the selected key; the fallback and the base colours use
   * the plain getColor lookup.
   */
  public Color getMergeSelectedColor() {
    final Color color = ThemeColors.findColor("graph.merge.selected", display);
    if(color != null) {
      return color;
    }

    return getMergeColor();
  }

  public Color getMergeColor() {
    return ThemeColors.getColor("graph.merge", display);
  }

  public Color getMergeNowSelectedColor() {
    final Color color = ThemeColors.findColor("graph.merge-now.selected", display);
    if(color != null) {
      return color;
    }

    return getMergeNowColor();
  }

  public Color getMergeNowColor() {
    return ThemeColors.getColor("graph.merge-now", display);
  }

  public Color getNotMergedSelectedColor() {
    final Color color = ThemeColors.findColor("graph.not-merged.selected", display);
    if(color != null) {
      return color;
    }

    return getNotMergedColor();
  }

  public Color getNotMergedColor() {
    return ThemeColors.getColor("graph.not-merged", display);
  }

  public Color getMerged() {
    return getMergeColor();
  }

  public Color getMergedSelected() {
    return getMergeSelectedColor();
  }

  /**
   * Partial merges share the "merge-now" colour: merged, but with more left to merge now.
   */
  public Color getPartiallyMerged() {
    return getMergeNowColor();
  }

  public Color getPartiallyMergedSelected() {
    return getMergeNowSelectedColor();
  }

  public Color getNotMerged() {
    return getNotMergedColor();
  }

  public Color getNotMergedSelected() {
    return getNotMergedSelectedColor();
  }

  /**
   * Copy edges between highlighted nodes use the location colour.
   */
  public Color getCopyHighlight() {
    return getLocationColor();
  }

  /**
   * Read with the plain lookup, with no selected variant or fallback.
   */
  public Color getDefault() {
    return ThemeColors.getColor("graph.default", display);
  }

}
