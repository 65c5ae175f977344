/*
 * Opens a revision chooser dialog for the location a WorkspaceAccessor supplies and hands the
 * user's choice to one consumer. The factories fix whether the browser is modal: browse works only
 * on a modal browser, while browseAsync and setContext work only on a non-modal one, each enforced
 * by checkState. Those three methods each run load, which builds a new RevisionChooserDialog and
 * shows it with a RevisionBrowserCallback. That callback writes the chosen peg revision back into
 * selectedRange and clears view when the dialog is closed, so the next load starts from the last
 * chosen revision.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionBrowser implements ReferenceHolder, DisposeAware {

  /**
   * Creates a modal browser, the only kind browse accepts.
   */
  public static RevisionBrowser createBrowser(WorkspaceAccessor source,
                                                RepositoryContext3 context,
                                                DialogDisplayer displayer,
                                                @Nullable RevisionSelectionListener listener) {
    return new RevisionBrowser(source, context, displayer, listener, true);
  }

  /**
   * Creates a non-modal browser, for use with browseAsync or setContext.
   */
  public static RevisionBrowser createDialog(WorkspaceAccessor source,
                                               RepositoryContext3 context,
                                               DialogDisplayer displayer,
                                               @Nullable RevisionSelectionListener selectionListener) {
    return new RevisionBrowser(source, context, displayer, selectionListener, false);
  }

  /**
   * Builds a source that reads its location from the chooser, wraps a non-modal browser in a
   * RevisionEditor, then links that editor to the chooser's model.
   */
  public static RevisionEditor open(String topic,
                                               AbstractUrlChooser chooser,
                                               RepositoryContext3 context,
                                               DialogDisplayer displayer,
                                               @NotNull Composite parent,
                                               @Nullable String message) {
    final WorkspaceAccessor source = createSource(chooser, context.getSession(),
                                                                           context.getAuth());
    final RevisionEditor parameter = openWithSource(topic, context, displayer, source, parent, message);
    BidirectionalLinker.link(new RevisionValueAdapter(parameter), new UrlChooserModel(chooser, chooser.getEditor()), true);

    return parameter;
  }

  /**
   * The browser created here is non-modal and has no selection listener.
   */
  public static RevisionEditor openWithSource(String topic,
                                               RepositoryContext3 context,
                                               DialogDisplayer displayer,
                                               WorkspaceAccessor source,
                                               @NotNull Composite parent,
                                               @Nullable String message) {
    return RevisionEditor.createWithListener(topic, new RevisionBrowser(source, context, displayer,
                                                                         null, false), parent, message);
  }

  /**
   * Holds the actions added through addJob; the same list is passed to every dialog that load
   * creates.
   */
  private final List listeners = new ArrayList();

  private final WorkspaceAccessor source;
  private final RepositoryContext3 options;
  private final DialogDisplayer dialogDisplayer;
  private final RevisionSelectionListener listener;
  private final boolean modal;
  /**
   * Set by load and cleared by the callback's handleOption; isDisposed treats null as disposed.
   */
  RevisionChooserDialog view;
  /**
   * Holds the peg revision last chosen; load builds the next location from it, and getValue and
   * setValue expose it.
   */
  SvnRevision selectedRange;
  /**
   * Set by cancel and read only when load builds a dialog; nothing here resets it.
   */
  private boolean cancelled;

  private RevisionBrowser(WorkspaceAccessor source,
                            RepositoryContext3 options,
                            DialogDisplayer displayer,
                            @Nullable RevisionSelectionListener listener,
                            boolean modal) {
    this.source = source;
    this.options = options;
    this.dialogDisplayer = displayer;
    this.listener = listener;
    this.modal = modal;
  }

  @Override
  public void setContext(Consumer consumer) {
    // The revision-number consumer is used only by non-modal browsers.
    Preconditions.checkState(!modal);
    load(null, null, consumer);
  }

  @Override
  public SvnRevision getValue() {
    return selectedRange;
  }

  @Override
  public void setValue(SvnRevision value) {
    selectedRange = value;
  }

  @Override
  public boolean isDisposed() {
    return view == null || view.isDisposed();
  }

  /**
   * Delivers the revision range text of the chosen revisions (a modal browser lets several be
   * chosen) to the consumer; fails unless the browser is modal.
   */
  public void browse(Consumer consumer) {
    Preconditions.checkState(modal);
    load(null, consumer, null);
  }

  /**
   * Delivers the chosen revision's path; fails on a modal browser.
   */
  public void browseAsync(Consumer consumer) {
    Preconditions.checkState(!modal);
    load(consumer, null, null);
  }

  /**
   * Does nothing while no dialog is open.
   */
  public void refresh() {
    if (view != null) {
      view.reselectCurrent();
    }
  }

  public void addJob(Action job) {
    listeners.add(job);
  }

  /**
   * Affects only dialogs created after this call, because the flag is read when load builds the
   * dialog.
   */
  public void cancel() {
    cancelled = true;
  }

  private void load(@Nullable Consumer nameCallback,
                    @Nullable Consumer pathCallback,
                    @Nullable Consumer revisionCallback) {
    RevisionLocation n;
    try {
      // Reading the location can fail with a configuration error; the error is shown and no dialog
      // opens.
      n = source.getLogEntries();
    } catch (ConfigException nr) {
      MessageDialogs.showError("Browse Log", nr.getMessage(), null, false, dialogDisplayer);
      return;
    }

    if (n == null) {
      MessageDialogs.showError("Browse Log", "No location selected.", null, false,
                                         dialogDisplayer);
      return;
    }

    // Keeps the URL but replaces the revision with selectedRange, through SvnRevision.valueOr with
    // a null default.
    n = RevisionLocation.create(n.getUrl(), SvnRevision.valueOr(
      selectedRange, null));

    final LayoutMapping rootTree = source.getTree(n.getUrl());
    view = new RevisionChooserDialog((RevisionedItem) n, source.getPath(),
                                                          rootTree,
                                                          source.getRepositoryRoot(), source.getLogMessageHandler(),
                                                          listeners, cancelled, RevisionCache.getInstance(),
                                                          options, listener, modal, options.getProviderValue(),
                                                          dialogDisplayer);
    // Each entry point passes one consumer and nulls for the other two; the callback picks the
    // result type from the consumer that is set.
    view.show(new RevisionBrowserCallback(this, nameCallback, pathCallback,
                                                                     revisionCallback));
  }

  private static WorkspaceAccessor createSource(AbstractUrlChooser chooser,
                                                  RepositorySession session,
                                                  LogMessageProvider context) {
    // The formatter is built once here because RevisionSource2 takes it ready-made.
    final UrlFormatter repository = session != null ? new RepositoryUrlFormatter(session.getRepository())
                                                          : PlainUrlFormatter.INSTANCE;
    return new RevisionSource2(chooser, session, repository, context);
  }
}
