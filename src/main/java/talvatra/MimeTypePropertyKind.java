/*
 * Column for svn:mime-type: applyProperty stores the interned MimeType for the property text, and
 * describe and compare use its display name from getName. getMimeType substitutes MimeType.NONE
 * when the row has no entry, so rows without the property are shown and sorted as NONE's name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MimeTypePropertyKind extends PropertyKind
{
  public MimeTypePropertyKind()
  {
    super(PropertyLabels.getTypeLabel());
  }
  
  @Override
  public boolean applyProperty(MutablePropertyMap properties, PropertyValue value) {
    // Any other property name returns false without touching the map.
    if (!"svn:mime-type".equals(value.getName())) {
      return false;
    }
    // A null property value maps to MimeType.NONE through MimeType.of.
    properties.put("svn:mime-type", MimeType.of(value.getValue()));
    return true;
  }
  
  public String describe(@NotNull PropertyRow row)
  {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    MimeType mimeType = getMimeType(row);
    
    return mimeType != null ? mimeType.getName() : null;
  }
  
  public int compare(@NotNull PropertyRow row1, @NotNull PropertyRow row2, boolean reverse)
  {
    if (row1 == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    if (row2 == null) { throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    MimeType mimeType1 = getMimeType(row1);
    MimeType mimeType2 = getMimeType(row2);
    
    if ((mimeType1 == null) && (mimeType2 == null)) {
      return 0;
    }
    if (mimeType1 == null)
      return reverse ? 1 : -1;
    if (mimeType2 == null) {
      return reverse ? -1 : 1;
    }
    // Ordering is by the shown label, not by the raw mime type string.
    int result = Comparisons.compare(mimeType1.getName(), mimeType2.getName());
    return Comparisons.withDirection(result, reverse);
  }
  
  @Nullable
  private MimeType getMimeType(@NotNull PropertyRow row) {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    MimeType mimeType = (MimeType)row.getProperties().get("svn:mime-type");
    
    // Falling back to NONE makes a missing entry look the same as a null value stored through
    // applyProperty.
    return mimeType != null ? mimeType : MimeType.NONE;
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
