/*
 * Gives access to the shared PropertyHistory, which is never null.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public abstract interface PropertyHistoryHolder extends PropertyServiceProvider
{
  @NotNull
  public abstract PropertyHistory getHistory();
}
