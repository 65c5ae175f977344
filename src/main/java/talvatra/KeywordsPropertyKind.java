/*
 * Column for the svn:keywords property: applyProperty parses the property text into an interned
 * KeywordFlags and stores it in the row's property map, and describe and compare read that object
 * back. Rows are shown and sorted by the flags' six-character mask from getName, so ordering
 * follows the letter pattern rather than the keyword names.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class KeywordsPropertyKind extends PropertyKind
{
  public KeywordsPropertyKind()
  {
    super(PropertyLabels.getKeywordsLabel());
  }
  
  @Override
  public boolean applyProperty(MutablePropertyMap properties, PropertyValue value) {
    // Any other property name returns false with the map untouched.
    if (!"svn:keywords".equals(value.getName())) {
      return false;
    }
    properties.put("svn:keywords", KeywordFormatter.parse(value.getValue()));
    return true;
  }
  
  public int compare(@NotNull PropertyRow row1, @NotNull PropertyRow row2, boolean reverse)
  {
    if (row1 == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    if (row2 == null) { throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    KeywordFlags flags1 = getKeywords(row1);
    KeywordFlags flags2 = getKeywords(row2);
    
    // A row without the property sorts before any row that has it, or after it when reverse is
    // set; two rows without it compare equal.
    if ((flags1 == null) && (flags2 == null)) {
      return 0;
    }
    if (flags1 == null)
      return reverse ? 1 : -1;
    if (flags2 == null) {
      return reverse ? -1 : 1;
    }
    int result = Comparisons.compare(flags1.getName(), flags2.getName());
    return Comparisons.withDirection(result, reverse);
  }
  
  public String describe(@NotNull PropertyRow row)
  {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    // Gives null, not an empty string, when the row has no svn:keywords entry.
    KeywordFlags flags = (KeywordFlags)row.getProperties().get("svn:keywords");
    
    return flags != null ? flags.getName() : null;
  }
  
  @Nullable
  private static KeywordFlags getKeywords(@NotNull PropertyRow row) {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    // The cast expects the KeywordFlags that applyProperty stores under this key.
    return (KeywordFlags)row.getProperties().get("svn:keywords");
  }
  
  @Override
  public String getText(@NotNull Object row)
  {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    return describe((PropertyRow)row);
  }
  
  @Override
  public int compareEntries(@NotNull Object row1, @NotNull Object row2, boolean reverse)
  {
    if (row1 == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    if (row2 == null) { throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    return compare((PropertyRow)row1, (PropertyRow)row2, reverse);
  }
}
