/*
 * Base for the svn property columns: each is a text column in the properties category, and the
 * final applyRemoteStatus returns false without touching the map.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract class PropertyKind extends TextColumn<Object>
  implements CategorizedColumn
{
  protected PropertyKind(String label)
  {
    super(label);
  }
  
  @Override
  @NotNull
  public final ColumnCategory getCategory() {
    ColumnCategory category = ColumnCategory.properties;
    if (category == null) throw new IllegalStateException(String.format("@NotNull method must not return null"));
    return category;
  }
  
  @Override
  public final boolean applyRemoteStatus(MutablePropertyMap properties, RemoteStatus2 status)
  {
    return false;
  }
}
