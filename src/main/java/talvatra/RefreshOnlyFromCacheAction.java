package talvatra;

/**
 * An action toggle the refreh only from cache externals feature.
 */
final class RefreshOnlyFromCacheAction extends Action {

  final ExternalsSettings settings;

  /**
   * Create the action.
   *
   * @param settings the settings.
   */
  RefreshOnlyFromCacheAction(ExternalsSettings settings) {
    this.settings = settings;
  }


  /**
   * Perform the action.
   */
  @Override
  protected void perform() {
    // Flipping the effective value means that, with the describer off, this always stores true.
    settings.setRefreshOnlyFromCache(!settings.isRefreshOnlyFromCache());
  }
}
