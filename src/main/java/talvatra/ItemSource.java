/*
 * Declares clearing and a HostKeyStore lookup that may return null.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public abstract interface ItemSource
{
  public abstract void clear();
  
  @Nullable
  public abstract HostKeyStore lookup(@Nullable DialogDisplayer displayer);
}
