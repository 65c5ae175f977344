/*
 * A configurable source that also exposes its checkout settings.
 */
package talvatra;

public interface HasCheckoutSettings extends ConfigurableSource {
  CheckoutSettings getCheckoutSettings();
}
