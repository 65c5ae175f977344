/*
 * Action that opens the files behind the current selection. Each perform method turns its kind of
 * selection into a list of locations and calls openFiles. openFiles wraps prepareOpen in an
 * OpenFilesRunnable and passes it to openInBatches. That runs it at once when the count is within
 * the configured limit, and after a confirmation dialog otherwise. isApplicable decides when the
 * action is offered.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class OpenFilesHandler extends SelectionAction
{
  /**
   * Passed through unchanged to the lock confirmation dialog.
   */
  private final MessageTextPanelFactory fileFilter;
  private final ChangeOutput progressListener;
  private final FileOpenContext openContext;

  // Runs the action directly, or asks for confirmation first when more items than the configured limit are selected.
  public static void openInBatches(final List items, OpenLimitPreferences preferences,
                                   DialogDisplayer dialogs, final String title,
                                   final String verb, final Runnable runnable)
  {
    // Must be called on the UI thread.
    Environment.assertEdt();

    int limit = preferences.getMaximumFilesToOpen();

    // With a limit of 10, ten items run at once. Eleven show "Do you really want to open 11 files
    // at once?" first.
    if (items.size() <= limit)
    {
      runnable.run();
    }
    else
    {
      String message = OpenMessages.confirmOpenMessage(items.size(), verb);
      String details = OpenMessages.limitWarningText(limit, verb);
      ConfirmationDialog dialog = new ConfirmationDialog(title, message, details, verb,
          false, null, dialogs);

      // After confirmation the runnable runs inside a RunnableTask.
      dialog.show(new RunnableTask(runnable));
    }
  }

  public static void openFiles(List items, FileOpenContext context, ChangeOutput progressListener,
                               ActionContext actionContext, MessageTextPanelFactory messageFactory)
  {
    // The title and the verb are both "Open".
    openInBatches(items, context.getOpenPreferences(), actionContext.getDialogDisplayer(),
        OpenMessages.openLabel(), OpenMessages.openLabel(),
        new OpenFilesRunnable(items, progressListener, context, actionContext, messageFactory));
  }

  public OpenFilesHandler(@NotNull ActionState state, @NotNull ChangeOutput progressListener,
                          FileOpenContext context, @NotNull ActionContext actionContext,
                          MessageTextPanelFactory fileFilter)
  {
    super(state, actionContext);

    // Only state, progressListener and actionContext are checked; the context and filter are
    // stored as given.
    if (state == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (progressListener == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (actionContext == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }

    this.progressListener = progressListener;
    this.openContext = context;
    this.fileFilter = fileFilter;

    // Called after the fields are set.
    initialize();
  }

  @Override
  protected boolean isApplicable(@NotNull ItemList items, @NotNull NodeSet nodes, @NotNull NodeSelection selection)
  {
    if (items == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (nodes == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (selection == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }

    boolean isDirectoryTarget = items.isDirectoryTarget();

    boolean isOnDirectory = nodes.isAllowed(true)
                                 && nodes.allFlagsMatch(true);

    PathNode directory = selection.getDirectory();
    boolean isSelectedDirectory = directory != null
                                     && directory.isDirectory();

    // Any one of the three conditions is enough.
    return isDirectoryTarget
           || isOnDirectory
           || isSelectedDirectory;
  }

  @Override
  protected void performOnNodes(@NotNull ActionState state, @NotNull NodeSet nodes)
  {
    if (state == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (nodes == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    // The single node's location becomes a one-element list.
    openFiles(Collections.singletonList(nodes.getSingle().getLocation()),
        this.openContext, progressListener, context, fileFilter);
  }

  @Override
  protected void performOnItems(@NotNull ActionState state, @NotNull ItemList items)
  {
    if (state == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (items == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    openFiles(PathCollector.collect(items.getItems(), false, true), this.openContext,
        progressListener, context, fileFilter);
  }

  @Override
  protected void performOnSelection(@NotNull ActionState state, @NotNull NodeSelection selection)
  {
    if (state == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (selection == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    // The selected directory must not be null; its location is opened alone.
    openFiles(Collections.singletonList(((PathNode)NullChecks.checkNotNull(selection.getDirectory()))
        .getLocation()), this.openContext, progressListener, context, fileFilter);
  }
}
