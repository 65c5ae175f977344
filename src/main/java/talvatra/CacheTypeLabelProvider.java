/*
 * Labels a cache entry by where its log comes from: entries with cache info are shown as the local
 * log cache, and the rest as direct repository logs.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CacheTypeLabelProvider extends BaseLabelProvider {

  public CacheTypeLabelProvider() {
    super(Strings.cacheTypeHeader());
  }

  public String label(@NotNull CacheEntry cacheEntry) {    return cacheEntry.getEntryInfo() != null ?
        "Local Log Cache"          :
        "Direct Logs onto Repository";

  }

  @Override
  public String label(@NotNull Object o) {
    return label((CacheEntry) o);
  }
}
