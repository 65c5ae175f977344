/*
 * Keeps one shared, synchronized record of the last revision list, keyed by a single location,
 * along with whether the end was reached. store replaces the whole record. getRevisions returns
 * the list only for an equal location, and null otherwise, including for a null argument.
 */
package talvatra;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RevisionCache {

  /** The shared instance. */
  private static final RevisionCache INSTANCE = new RevisionCache();

  public static RevisionCache getInstance() {
    return INSTANCE;
  }

  private RevisionLocation key;
  private List entries;
  private boolean complete;

  private RevisionCache() {
  }

  @Nullable
  public synchronized List getRevisions(RevisionLocation coordinate) {
    if (coordinate != null && key != null) {
      return Objects.equals(coordinate, key) ? entries : null;
    }

    return null;
  }

  /**
   * Refers to the latest store, whatever location it was for.
   */
  public synchronized boolean isComplete() {
    return this.complete;
  }

  public synchronized void store(@NotNull RevisionLocation coordinate,
                                 @NotNull List entries,
                                 @Nullable boolean endReached) {
    this.key = coordinate;
    this.entries = entries;
    this.complete = endReached;
  }
}
