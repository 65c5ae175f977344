/*
 * Builds a PropertyFetchTask from a revision selection and posts it through the ChangeNotifier.
 * create returns null when the context's config store is disabled. The action is enabled only for
 * a non-empty selection while the working-copy model has entries. perform then gathers the browser
 * model's location, the selection's repository URL, the model's entries, the properties view and
 * the model itself into the task.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenHistoryAction extends ActionBase<RevisionSelection> {

  private final DialogDisplayer output;
  private final RevisionBrowserModel repository;
  private final LogController workingCopy;
  private final ChangeNotifier notifier;

  public static @Nullable
  OpenHistoryAction create(@NotNull RevisionSelection context, RevisionBrowserModel repository, LogController workingCopy, ChangeNotifier notifier, DialogDisplayer output) {
    if (!context.getContext().getConfigStore().isEnabled()) {
      return null;
    } else {
      return new OpenHistoryAction(context, repository, workingCopy, notifier, output);
    }
  }

  private OpenHistoryAction(@NotNull RevisionSelection context, RevisionBrowserModel repository, LogController workingCopy, ChangeNotifier notifier, DialogDisplayer output) {
    super(context);

    this.repository = repository;
    this.workingCopy = workingCopy;
    this.notifier = notifier;
    this.output = output;
    // The fields are assigned before initialize(), so they are already set if it calls back into
    // this object.
    initialize();
  }

  protected boolean isEnabled(@NotNull RevisionSelection context) {
    if (context.isEmpty()) {
      return false;
    }
    boolean hasEntries = workingCopy.getModel().hasEntries();
    return hasEntries;
  }

  protected void perform(@NotNull RevisionSelection context) {
    LockInfo location = repository.getLocation();

    final ItemRevision item = context.getRepositoryUrl();

    List entries = workingCopy.getModel().getEntries(false);

    PropertiesView view = workingCopy.getPropertiesView();

    PropertyFetchTask task = new PropertyFetchTask(item, output, location, entries, view, workingCopy.getModel());

    notifier.post(task);
  }

}
