/*
 * Dialog for editing the status cache roots and requesting a clear of its status information.
 * Opening it starts RootsLoadTask to fill the paths editor. On confirmation, validateRoots records
 * the roots and the checkbox. It then either prepares a warning whose callback reruns the scan, or
 * starts ScanTask directly. Background tasks and their UI-thread callbacks share the
 * package-visible fields. They switch the controls through setControlsEnabled, which also gates
 * handleResult.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class StatusCachePanel extends ChoiceDialogBase {
  static final Logger LOG = LoggerFactory.getLogger("talvatra.statuscache");

  private final ProgressSink settings;

  final StatusCacheConnection rootScanner;

  /**
   * indexEnabled and previousRoots are snapshots taken in validateRoots and read by ScanTask.
   * rootsPanel and enableCheckbox are set in createControl, and the tasks use them directly.
   */
  boolean indexEnabled;
  Collection previousRoots;
  PathsEditor rootsPanel;
  CheckBox enableCheckbox;

  /**
   * False until a task reports back, so the controls start disabled and dialog results are
   * dropped.
   */
  private boolean active;

  public static void run(ConnectionErrorListener status, ProgressSink settings, DialogDisplayer displayer) {
    new StatusCachePanel(status, settings, displayer).show(CommandContext.DUMMY);
  }

  public StatusCachePanel(ConnectionErrorListener status, ProgressSink settings, @NotNull DialogDisplayer displayer) {
    super(2160, displayer);

    this.settings = settings;
    this.rootScanner = new StatusCacheConnection(status, displayer);
    
    setTitle(StatusCacheTexts.getConfigureTitle());
  }

  @NotNull
  @Override
  protected Control createControl(@NotNull Composite parent) {
    Composite panel = SwtUtil.createPanel(parent);

    this.rootsPanel = new PathsEditor(getDisplayer());
    Control rootsControl = this.rootsPanel.createControl(panel);
    this.enableCheckbox = new CheckBox(StatusCacheTexts.getClearDescription(), panel);

    this.rootsPanel.updateLabels(this.optionsModel);
    this.enableCheckbox.updateLabels(this.optionsModel);

    // Runs while active is still false, so the dialog opens with every control disabled.
    updateControls();

    GridBuilder grid = GridBuilder.create(panel);
    grid.topMargin();
    grid.leftMargin();
    grid.rightMargin();
    grid.verticalGap();
    grid.horizontalGap();

    grid.bottomMargin();

    grid.horizontalGap();

    grid.verticalGap();

    // The width is 400 dialog units (100 average characters) of the panel's font, so it scales
    // with the font.
    grid.place(HelpLabel.create("Specify the root paths which shall be indexed and served by the cache. Typically this will be complete drives, like 'd:\\' or the 'root' directories containing your working copies.", Environment.theme().hintColor(), 400 * Fonts.dialogUnitWidth(panel), panel), 0, 0, 1, 3);
    grid.place(rootsControl, 2, 0, 1, 3);
    grid.place(this.enableCheckbox, 4, 0);

    return panel;
  }

  @Override
  protected void onDialogOpened() {
    super.onDialogOpened();

    // The load task runs in the background; the controls stay disabled until it reports back
    // through setControlsEnabled(true).
    startTask(new RootsLoadTask(this));
  }

  @Override
  protected void validateRoots() {
    // Taken before any warning, so a later retry sends the values as they were when the dialog was
    // confirmed.
    previousRoots = rootsPanel.getPaths();
    indexEnabled = enableCheckbox.isSelected();

    // An empty root list is checked first; the scan is then left to the warning's RetryAction
    // callback.
    if (rootsPanel.getRoots().isEmpty()) {
      runTask(new WarningMessage(
        StatusCacheTexts.getStatusCacheName(),
        StatusCacheTexts.getNoRootsWarning(),
        StatusCacheTexts.getServiceWarning(),
        StatusCacheTexts.getContinueLabel(),
        false, null, getDisplayer()));

      return;
    }

    // Clearing is checked after the empty case, so an empty list with the box ticked gets only the
    // no-roots warning.
    if (enableCheckbox.isSelected()) {
      runTask(new WarningMessage(
        StatusCacheTexts.getStatusCacheName(),
        StatusCacheTexts.getClearConfirmation(),
        StatusCacheTexts.getClearWarning(),
        StatusCacheTexts.getClearButtonLabel(),
        false, null, getDisplayer()));

      return;
    }

    // With roots present and no clear requested, the scan starts without a warning.
    refreshStatus();
  }

  @Override
  protected void handleResult(int result) {
    // Results are ignored while a background task is running.
    if (!active) {
      return;
    }

    super.handleResult(result);
  }

  /**
   * Attaches a RetryAction as the command's callback, and that callback calls refreshStatus.
   */
  private void runTask(Command2 command) {
    command.setCallback(new RetryAction(this));
  }

  final void refreshStatus() {
    // Controls are disabled before the scan starts; the scan's callback re-enables them.
    setControlsEnabled(false);

    startTask(new ScanTask(this));
  }

  private void startTask(CommitTask task) {
    // Every task goes to the background scope with normal priority and a TaskListener for this
    // panel.
    settings.submit(new ScheduledTask(task, ProgressScope.BACKGROUND, TaskPriority.NORMAL, new TaskListener(this)));
  }

  /**
   * True enables the controls and false disables them during work. Must
   * be called on the UI thread.
   */
  void setControlsEnabled(boolean enabled) {
    Environment.assertEdt();

    // active also gates handleResult, so OK and Cancel results are dropped while it is false.
    active = enabled;

    updateControls();
  }

  private void updateControls() {
    getOkButton().setEnabled(active);
    getCancelButton().setEnabled(active);

    rootsPanel.setEnabled(active);
    enableCheckbox.setEnabled(active);
  }
}
