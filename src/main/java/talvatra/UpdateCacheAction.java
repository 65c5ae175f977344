package talvatra;

/**
 * An action toggle the update cache externals feature.
 */
final class UpdateCacheAction extends Action {

  final ExternalsSettings settings;

  /**
   * Create the action.
   *
   * @param settings the settings.
   */
  UpdateCacheAction(ExternalsSettings settings) {
    this.settings = settings;
  }


  /**
   * Perform the action.
   */
  @Override
  protected void perform() {
    // With the describer off, isUpdateCache is always true, so this stores false.
    settings.setUpdateCache(!settings.isUpdateCache());
  }
}
