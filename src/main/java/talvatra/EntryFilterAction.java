/*
 * Wraps an EntryStore as a selection action. It is enabled and applicable only when the selection
 * is non-empty and the store accepts it, and perform passes the selection to store.apply. create
 * returns null when the context's credentials log is disabled.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EntryFilterAction extends ActionBase<CommandSelection> {

  private final EntryStore store;

  public static @Nullable
  EntryFilterAction create(EntryStore store, @NotNull CommandSelection context) {
    if (context.getContext().getCredentials().getLog().isDisabled()) {
      return null;
    } else {
      // The factory takes the store first and the constructor takes the context first.
      return new EntryFilterAction(context, store);
    }
  }

  private EntryFilterAction(@NotNull CommandSelection context, @NotNull EntryStore store) {
    super(context);

    this.store = store;
    initialize();
  }

  protected boolean isEnabled(@NotNull CommandSelection context) {
    if (context.isEmpty()) {
      return false;
    }
    return store.accepts(context);
  }

  protected boolean isApplicable(@NotNull CommandSelection context) {
    return isEnabled(context);
  }

  protected void perform(@NotNull CommandSelection context) {
    store.apply(context);
  }

}
