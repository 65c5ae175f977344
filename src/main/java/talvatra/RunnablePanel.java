package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel that runs only one job at a time.
 */
abstract public class RunnablePanel extends DialogBuilder implements ActivityListener {
  /**
   * Either the queue passed in or a private one created in the constructor; ownsQueue tells which,
   * so only a private queue is shut down on detach.
   */
  private final RunnableQueue runnableQueue;
  private final boolean ownsQueue;
  private final AbstractProgressMonitor progressMonitor;
  private final BusyIndicator busyIndicator;

  private final ProgressToolkit toolkit = new ProgressToolkit();
  final ProgressHolder progress = new ProgressHolder();

  protected abstract Control createContent(Composite client);

  /**
   * Sets visual component busy state.
   *
   * @param busy true if object is busy
   */
  protected abstract void setBusy(boolean busy);

  protected RunnablePanel(
      final @Nullable RunnableQueue runnableQueue,
      final @Nullable DialogDisplayer compPlace,
      @NotNull final DialogBinderApi compContext) {
    super(compPlace, compContext);

    // without a shared queue the panel creates and owns its own one
    this.runnableQueue = runnableQueue != null
        ? runnableQueue
        : RunnableQueue.createDefault(new ActivityContext(getWindow(), getBuilder()));
    this.ownsQueue = runnableQueue == null;

    // The indicator must exist before the shell opens, because onOpenShell installs the toolkit
    // and registers this panel for begin and end callbacks.
    busyIndicator = toolkit.createIndicator(1);

    progressMonitor = new OwnedProgress(this, progress);
  }

  @Override
  public final void beginActivity() {
    // Begin and end calls can arrive from worker threads, so the widget changes are posted to this
    // window's display.
    Environment.runLater(new Runnable() {
      public void run() {
        busyIndicator.setBusy(true);
        setBusy(true);
      }
    }, getWindow().getDisplay());
  }

  @Override
  public final void endActivity() {
    Environment.runLater(new Runnable() {
      public void run() {
        busyIndicator.setBusy(false);
        setBusy(false);
      }
    }, getWindow().getDisplay());
  }

  @Override
  public final ProgressScope getProgress() {
    return progressMonitor;
  }

  @Override
  public final CancelHandle getCancelCheck() {
    return progressMonitor;
  }

  /**
   * Builds the composite of this panel.
   * <p/>
   * Fills all fields.
   *
   * @param parent parent component to add to
   * @return composite of this panel
   */
  @Override
  @NotNull
  protected final Composite buildComposite(final Composite parent) {
    // The content and the progress control are created before the grid is set up, so an exception
    // from either leaves no half-built layout behind.
    final Composite client = SwtUtil.createComposite(parent);

    // things that might throw exceptions
    final Control inner = createContent(client);
    final Control outer = progress.createControl(client);

    // single atomic change to the user visible GUI
    final GridBuilder b = GridBuilder.create(client);
    // Column 0 and row 0 grow, so the content takes the spare space and the progress row below
    // keeps its natural height.
    b.addGrowColumn();
    b.addGrowRow();
    b.addRow();
    b.place(inner, 0, 0);
    b.place(outer, 1, 0);

    return client;
  }

  @Override
  protected void onOpenShell(Shell shell) {
    // The toolkit is installed before the panel starts listening, so the indicator is bound to the
    // shell before any beginActivity can reach it.
    toolkit.install(shell);
    super.onOpenShell(shell);
    runnableQueue.addListener(this);
  }

  @Override
  protected void onDetach() {
    // The listener is removed before the queue shuts down; the registry asserts the UI thread and
    // that the listener is present.
    runnableQueue.removeListener(this);
    super.onDetach();

    if (ownsQueue) {
      runnableQueue.shutdown();
    }
  }

  /**
   * Returns the progress bar.
   *
   * @return the action
   */
  public Action getProgressBar() {
    return progressMonitor.getModel();
  }

  public final ChangeNotifier getRunnableQueue() {
    return runnableQueue;
  }

  /**
   * Returns the progress label.
   *
   * @return the progress label
   */
  public ProgressView getStatusView() {
    return progress.getStatus();
  }

  @NotNull
  public final Command wrapRunnable(@NotNull Command runnable) {
    // Both checks enforce the @NotNull contract at runtime.
    if (runnable == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // The wrapper reports begin and end of the command to this panel and merges its progress and
    // cancel state with the caller's.
    final ActivityWrapper ret = new ActivityWrapper(runnable, this);
    if (ret == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return ret;
  }
}
