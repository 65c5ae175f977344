package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Creates context handles from requests.
 */
public abstract interface ContextFactory
{
  public abstract ApplicationContext getContext();
  
  public abstract ContextHandle create(ContextRequest request, @Nullable DialogDisplayer displayer);
}
