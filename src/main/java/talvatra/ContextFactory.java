package talvatra;

import org.jetbrains.annotations.Nullable;

/**
 * Creates context handles from requests.
 */
public abstract interface ContextFactory
{
  public abstract ApplicationContext getContext();
  
  public abstract ContextHandle create(ContextRequest request, @Nullable DialogDisplayer displayer);

  /** The options the settings views of this factory's contexts are created with. */
  public abstract ViewOptions getConfig();
}
