/*
 * Creates default TransactionDisplaySettings objects for the registry entry that
 * TransactionDisplaySettings.register adds.
 */
package talvatra;

final class TransactionDisplaySettingsFactory implements PersistableFactory {
  @Override
  public Persistable create() {
    return new TransactionDisplaySettings();
  }
}
