package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

class LogCacheEntryChooser extends ChoiceCombo {

  final ObfuscateLogCacheDialog owner;

  LogCacheEntryChooser(ObfuscateLogCacheDialog owner, String labelName, Composite composite) {
    super(labelName, composite);
    this.owner = owner;
  }

  @NotNull
  protected String label(@NotNull CacheEntry cacheEntry) {
    String displayName = cacheEntry.getDisplayName();
    return displayName;
  }

  @Override
  @NotNull
  protected String label(@NotNull Object o) {
    // Items are expected to be CacheEntry objects, and any other type throws ClassCastException.
    return label((CacheEntry)o);
  }
}
