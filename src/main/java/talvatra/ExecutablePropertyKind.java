/*
 * Yes/No column for svn:executable: applyProperty stores true in the map when the property value
 * carries any data and false otherwise, and isEnabled reads that Boolean back.
 */
package talvatra;

public final class ExecutablePropertyKind extends BooleanPropertyKind
{
  public ExecutablePropertyKind()
  {
    super(PropertyLabels.getExecutableLabel());
  }
  
  @Override
  protected boolean isEnabled(PropertyMap propertyMap)
  {
    return Boolean.TRUE.equals(propertyMap.get("svn:executable"));
  }
  
  @Override
  public boolean applyProperty(MutablePropertyMap properties, PropertyValue value) {
    if (!"svn:executable".equals(value.getName())) {
      return false;
    }
    properties.put("svn:executable", value.getData() != null);
    return true;
  }
}
