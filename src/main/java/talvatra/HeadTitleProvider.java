/*
 * Status filter that shows each entry by its bare name. create returns null when the entries'
 * result filter is disabled, so callers must accept a missing provider. The private constructor
 * runs initialize only after its argument checks pass.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HeadTitleProvider extends DisplayedStatusFilter {
  @Nullable
  public static HeadTitleProvider create(@NotNull RevisionEntriesModel entries, @NotNull Display display) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (display == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    else {
      ResultFilter filter = entries.getResultFilter();
      // The result filter decides whether any provider exists at all.
      if (!filter.isEnabled()) {
        // Null means no provider; the browser window's row menu skips null entries.
        return null;
      }
      return new HeadTitleProvider(entries, display);
    }
  }

  private HeadTitleProvider(@NotNull RevisionEntriesModel entries, @NotNull Display display) {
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
    // Only the node's name is shown, for example a file's own name, while PathTitleProvider shows
    // the full decoded URL.
    return node.getName();
  }
}
