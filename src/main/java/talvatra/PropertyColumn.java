/*
 * A table column that shows one named revision property as text, read from the node's property
 * set. An absent property gives null rather than an empty string.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class PropertyColumn extends ColumnFormatter {
  private final String propertyName;

  public PropertyColumn(final String propertyName) {
    super(propertyName);
    this.propertyName = propertyName;
  }

  public String valueOf(@NotNull final RevisionNode node) {
    final Object obj = node.getProperties().getProperty(propertyName);
    return (obj != null) ? obj.toString() : null;
  }

  @Override
  public String formatValue(@NotNull final Object obj) {
    return valueOf((RevisionNode) obj);
  }
}
