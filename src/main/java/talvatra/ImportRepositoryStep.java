/*
 * Action that needs no selection and builds a fresh CreateRepositoryPage each time it runs.
 * perform casts its argument and hands it to runAction. runAction opens the page with an
 * ImportTaskRunner, which later reads the page's choices. The view, action and project contexts
 * are package-visible so the runner can pass them to CreateDirectoryController.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImportRepositoryStep extends BaseAction {
  private final DialogDisplayer dialogs;
  private final SettingsHolder settings;
  private final ProgressSink progressRunner;
  final ViewContext2 viewContext;
  final ActionContext actionContext;
  final ProjectContext2 projectContext;

  public ImportRepositoryStep(@NotNull final ActionState actionState,
                              final ViewContext2 viewContext2, final ActionContext actionContext2,
                              final ProjectContext2 projectContext2, final DialogDisplayer dialogs,
                              final SettingsHolder settings,
                              final ProgressSink progressRunner) {
    super(actionState);
    this.viewContext = viewContext2;
    this.actionContext = actionContext2;
    this.projectContext = projectContext2;
    this.dialogs = dialogs;
    this.settings = settings;
    this.progressRunner = progressRunner;
    initialize();
  }

  protected void runAction(@NotNull final ActionState actionState) {
    final CreateRepositoryPage task = new CreateRepositoryPage(settings, progressRunner, dialogs);
    task.open(new ImportTaskRunner(this, task));
  }

  @Nullable
  SvnUrl openRepository(@NotNull final CreateRepositoryPage task) {
    SvnUrl svnUrl;
    try {
      svnUrl = SvnUrl.fromFile(task.getDirectory());
    } catch (ConflictException e) {
      svnUrl = null;
    }
    return svnUrl;
  }

  /** Setting up a repository acts on no selection. */
  @Override
  protected boolean requiresSelection() {
    return false;
  }

  @Override
  protected void perform(@NotNull final ActionState o) {
    runAction((ActionState) o);
  }
}
