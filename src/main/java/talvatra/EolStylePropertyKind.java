/*
 * Column for a row's svn:eol-style property: applyProperty stores the parsed style in the row's
 * property map, and describe and compare read it back as a label through getEolValue. A row with
 * no style, or with the platform style, shows the platform label only when its svn:mime-type is a
 * text type, and an empty string otherwise. Sorting compares those same labels, so it follows the
 * shown text.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class EolStylePropertyKind extends PropertyKind
{
  public EolStylePropertyKind()
  {
    super(PropertyLabels.getEolLabel());
  }
  
  @Override
  public boolean applyProperty(MutablePropertyMap properties, PropertyValue value) {
    // Any other property name returns false and leaves the map unchanged.
    if (!"svn:eol-style".equals(value.getName())) {
      return false;
    }
    properties.put("svn:eol-style", SvnEolStyle.of(value.getValue()));
    return true;
  }
  
  public int compare(@NotNull PropertyRow row1, @NotNull PropertyRow row2, boolean reverse)
  {
    if (row1 == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    if (row2 == null) { throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
    }
    PropertyMap properties1 = row1.getProperties();
    PropertyMap properties2 = row2.getProperties();
    
    // The same map, including both being null, compares equal; a row with no map sorts first, or
    // last when reverse is set.
    if (properties1 == properties2) {
      return 0;
    }
    if (properties1 == null) {
      return applyOrder(-1, reverse);
    }
    if (properties2 == null) {
      return applyOrder(1, reverse);
    }
    String eol1 = getEolValue(properties1);
    String eol2 = getEolValue(properties2);
    
    return Comparisons.withDirection(Comparisons.compare(eol1, eol2), reverse);
  }
  
  public String describe(@NotNull PropertyRow row)
  {
    if (row == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
    return getEolValue(row.getProperties());
  }
  
  /**
   * Negates the result for descending order, so -1 becomes 1.
   */
  private static int applyOrder(int result, boolean reverse) {
    return reverse ? -result : result;
  }
  
  private static String getEolValue(PropertyMap properties)
  {
    // The cast expects the SvnEolStyle that applyProperty puts under this key.
    SvnEolStyle eolStyle = (SvnEolStyle)properties.get("svn:eol-style");
    
    // Without an explicit style, text files count as platform line endings
    if ((eolStyle == null) || (eolStyle == SvnEolStyle.PLATFORM)) {
      MimeType mimeType = (MimeType)properties.get("svn:mime-type");
      return (mimeType != null) && (mimeType.isText()) ? SvnEolStyle.PLATFORM.getLabel() : "";
    }
    return eolStyle.getLabel();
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
