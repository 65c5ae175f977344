/*
 * Creates a ViewContext2 from a location resolver and a dialog displayer.
 */
package talvatra;

public interface ViewContextFactory {
  ViewContext2 create(LocationResolver locationResolver, DialogDisplayer displayer);
}
