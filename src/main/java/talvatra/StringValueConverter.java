/*
 * Turns a selection item into its string value, both as a converter and as a text provider. A null
 * value is rejected with IllegalStateException rather than returned.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * A converter that returns the string value of a selection item.
 */
public final class StringValueConverter implements TextProvider, ValueConverter {

  public @NotNull String convert(SelectionItem selectionItem) {
    String value = selectionItem.getValue();
    if (value == null) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return value;
  }

  @Override
  public @NotNull String getText(Object o) {
    // The cast means an argument that is not a SelectionItem throws ClassCastException.
    String value = convert((SelectionItem)o);
    if (value == null) {
      throw new IllegalStateException( "@NotNull method must not return null" );
    }
    return value;
  }
}
