/*
 * Shows a cache entry's path as text in the check list. `TITLE` is also the column title in
 * `LogCacheDialog`.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class CacheEntryLabelProvider extends BaseLabelProvider {
  public static final String TITLE = Texts.pathColumnTitle();

  public CacheEntryLabelProvider() {
    super(TITLE);
  }

  public String getLabel(@NotNull final CacheEntry entry) {
    return RevisionUrlFormatter.INSTANCE.formatUrl(entry.getPath());
  }

  @Override
  public String getColumnText(@NotNull final Object originalElement) {
    // The cast throws unless every element in the list is a `CacheEntry`.
    return getLabel((CacheEntry) originalElement);
  }
}
