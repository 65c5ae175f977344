/*
 * Pairs one URL with the repository cache it belongs to; the cache is null for a URL that has no
 * cache.
 */
package talvatra;

final class CacheEntry implements Named2 {
  private final RepositoryCache entryInfo;
  private final SvnUrl path;

  public CacheEntry(SvnUrl path, RepositoryCache entryInfo) {
    this.path = path;
    this.entryInfo = entryInfo;
  }

  @Override
  public String getName() {
    // Used as the entry's name; display in the list goes through `CacheEntryLabelProvider`
    // instead.
    return path.toDecodedString();
  }

  public RepositoryCache getEntryInfo() {
    return entryInfo;
  }

  public SvnUrl getPath() {
    return path;
  }
}
