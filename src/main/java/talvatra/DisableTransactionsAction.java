package talvatra;

/**
 * An action toggle the disable transactions for externals feature.
 */
final class DisableTransactionsAction extends Action {

  final ExternalsSettings settings;

  /**
   * Create the action.
   *
   * @param settings the settings.
   */
  DisableTransactionsAction(ExternalsSettings settings) {
    this.settings = settings;
  }


  /**
   * Perform the action.
   */
  @Override
  protected void perform() {
    // With the describer off, the getter returns false, so toggling stores true.
    settings.setDisableTransactions(!settings.isDisableTransactions());
  }
}
