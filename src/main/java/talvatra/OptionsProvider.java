/*
 * Supplies the DeleteOptions instance that the export dialog reads and updates.
 */
package talvatra;

public interface OptionsProvider {
  DeleteOptions getOptions();
}
