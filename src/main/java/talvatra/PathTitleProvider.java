/*
 * Status filter that shows each entry by its full repository URL in decoded form. create returns
 * null when the entries' result filter is disabled, so callers must handle that case. The private
 * constructor runs initialize only after its argument checks pass.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PathTitleProvider extends DisplayedStatusFilter {
  @Nullable
  public static PathTitleProvider create(@NotNull RevisionEntriesModel entries, @NotNull Display display) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (display == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    else {
      ResultFilter filter = entries.getResultFilter();
      if (!filter.isEnabled()) {
        // A disabled filter yields no provider; the browser window's row menu leaves null actions
        // out.
        return null;
      }
      return new PathTitleProvider(entries, display);
    }
  }

  private PathTitleProvider(@NotNull RevisionEntriesModel entries, @NotNull Display display) {
    super(entries, display);
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (display == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    else {
      this.initialize();
    }
  }

  @Override
  protected String formatEntry(RepoNode node) {
    // Shows the whole decoded URL rather than just the name that HeadTitleProvider uses.
    return node.getFullInfo().toDecodedString();
  }
}
