/*
 * Base for columns that show a yes/no property of a row. A subclass supplies isEnabled, and the
 * final methods here turn its answer into the text "Yes" or "No" and into a sort order. getText
 * and compareEntries cast their untyped rows to PropertyRow and hand them to describe and
 * compareFlags, so each argument must be a PropertyRow.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class BooleanPropertyKind extends PropertyKind
{
  protected abstract boolean isEnabled(PropertyMap properties);
  
  public BooleanPropertyKind(String label)
  {
    super(label);
  }
  
  /**
   * Enabled rows sort before disabled ones, and two rows with the same flag compare as 0; reverse
   * flips only the unequal cases. For example, row1 enabled and row2 not gives -1, or 1 when
   * reverse is set.
   */
  public final int compareFlags(@NotNull PropertyRow row1, @NotNull PropertyRow row2, boolean reverse) {
    if (row1 == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    if (row2 == null) { throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    boolean enabled1 = isEnabled(row1.getProperties());
    boolean enabled2 = isEnabled(row2.getProperties());
    
    if (enabled1) {
      return enabled2 ? 0 : reverse ? 1 : -1;
    }
    return enabled2 ? reverse ? -1 : 1 : 0;
  }
  
  public final String describe(@NotNull PropertyRow row)
  {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    return isEnabled(row.getProperties()) ? "Yes" : "No";
  }
  
  @Override
  public String getText(@NotNull Object row) {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    return describe((PropertyRow)row);
  }
  
  @Override
  public int compareEntries(@NotNull Object row1, @NotNull Object row2, boolean reverse) {
    if (row1 == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    if (row2 == null) { throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    return compareFlags((PropertyRow)row1, (PropertyRow)row2, reverse);
  }
}
