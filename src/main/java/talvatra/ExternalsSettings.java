package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Settings to control specific externals handling.
 */
public class ExternalsSettings implements Persistable {
  private boolean refreshOnlyFromCache;
  /**
   * The update cache setting defaults to on; the other two start off.
   */
  private boolean updateCache = true;
  private boolean disableTransactions;

  /**
   * @return true if refreshing the externals should be done only
   *         from the cache.
   */
  public boolean isRefreshOnlyFromCache() {
    // With the describer disabled, this is always false whatever is stored.
    return Describer.isEnabled() && refreshOnlyFromCache;
  }

  /**
   * Enables refreshing the externals only from the cache.
   *
   * @param refreshOnlyFromCache if true, refreshing externals
   *                             will be performed using only the cache.
   */
  public void setRefreshOnlyFromCache(boolean refreshOnlyFromCache) {
    this.refreshOnlyFromCache = refreshOnlyFromCache;
  }

  /**
   * @return true if the externals cache should be updated.
   */
  public boolean isUpdateCache() {
    // With the describer disabled, this is always true, the opposite sense of the other two flags.
    return !Describer.isEnabled() || updateCache;
  }

  /**
   * Enables updating the externals cache.
   *
   * @param updateCache if true, the externals cache is updated.
   */
  public void setUpdateCache(boolean updateCache) {
    this.updateCache = updateCache;
  }

  /**
   * @return true if transactions are disabled for externals.
   */
  public boolean isDisableTransactions() {
    return Describer.isEnabled() && disableTransactions;
  }

  /**
   * Disables transactions for externals.
   *
   * @param disableTransactions if true we disable any transaction
   *                            handling
   */
  public void setDisableTransactions(boolean disableTransactions) {
    this.disableTransactions = disableTransactions;
  }

  @Override
  public void save(@NotNull PropertyWriter writer) {
    // The raw fields are saved, not the getter values, so the stored flags survive while the
    // describer is disabled.
    writer.writeBoolean("updateCache", updateCache);
    writer.writeBoolean("refreshOnlyFromCache", refreshOnlyFromCache);
    writer.writeBoolean("disableTransactions", disableTransactions);
  }

  @Override
  public void load(@NotNull PropertyReader2 reader) throws PersistenceException {
    // A missing key keeps the current field value as the default.
    updateCache = reader.readBoolean("updateCache", updateCache);
    refreshOnlyFromCache = reader.readBoolean("refreshOnlyFromCache", refreshOnlyFromCache);
    disableTransactions = reader.readBoolean("disableTransactions", disableTransactions);
  }
}
