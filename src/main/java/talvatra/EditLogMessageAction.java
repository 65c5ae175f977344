/*
 * Offers an action that edits the log message of a single selected revision. create returns null
 * when the config store is unavailable. The action is enabled and applicable only when
 * listEntries(true) yields exactly one entry. Running it strips a limit notice from the stored
 * message, opens CommitMessageDialog on the rest, and attaches a MessageEditListener as the
 * dialog's OK task. That listener later builds the write from the package-visible fields.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditLogMessageAction extends ActionBase {
  /**
   * These package-visible fields are read by MessageEditListener through its owner reference when
   * it builds and publishes the write operation.
   */
  final ChangeNotifier target;
  final LogCache provider;
  final EntryLoadCallback callback;
  private final MessageTextPanelFactory logConfig;
  final DialogDisplayer sink;

  @Nullable
  public static EditLogMessageAction create(@NotNull CommandSelection sel, @NotNull EntryLoadCallback revisionCallback, @NotNull LogCache provider3, @NotNull ChangeNotifier target3, @NotNull MessageTextPanelFactory logConfig1, @NotNull DialogDisplayer sink1) {
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    if (revisionCallback == null)
      throw new IllegalArgumentException("no callback");
    if (provider3 == null)
      throw new IllegalArgumentException("no provider");
    if (target3 == null)
      throw new IllegalArgumentException("no target");
    if (logConfig1 == null)
      throw new IllegalArgumentException("no prefs");
    if (sink1 == null)
      throw new IllegalArgumentException("no owner2");
    ConfigStore store = sel.getContext().getConfigStore();
    if (!store.isAvailable())
      return null;
    return new EditLogMessageAction(sel, revisionCallback, provider3, target3, logConfig1, sink1);
  }

  private EditLogMessageAction(@NotNull CommandSelection sel, @NotNull EntryLoadCallback revisionCallback, @NotNull LogCache provider3, @NotNull ChangeNotifier target3, @NotNull MessageTextPanelFactory logConfig1, @NotNull DialogDisplayer sink1) {
    super(sel);
    if (sel == null)
      throw new IllegalArgumentException("no selection");
    if (revisionCallback == null)
      throw new IllegalArgumentException("no callback");
    if (provider3 == null)
      throw new IllegalArgumentException("no provider");
    if (target3 == null)
      throw new IllegalArgumentException("no target");
    if (logConfig1 == null)
      throw new IllegalArgumentException("no prefs");
    if (sink1 == null)
      throw new IllegalArgumentException("no owner2");
    callback = revisionCallback;
    provider = provider3;
    target = target3;
    logConfig = logConfig1;
    sink = sink1;
    
    this.init();
  }

  protected boolean isApplicable(@NotNull CommandSelection sel1) {
    if (sel1 == null)
      throw new IllegalArgumentException("no selection");
    if (sel1.isEmpty())
      return false;
    // For example, a selection that is not empty but yields two entries here is rejected.
    List items = sel1.listEntries(true);
    return items.size() == 1;
  }

  protected boolean isEligible(@NotNull CommandSelection sel1) {
    if (sel1 == null)
      throw new IllegalArgumentException("no selection");
    return isApplicable(sel1);
  }

  protected void applyEdit(@NotNull CommandSelection sel1) {
    if (sel1 == null)
      throw new IllegalArgumentException("no selection");
    List items1 = sel1.listEntries(true);
    // The count is checked again here instead of relying on isApplicable. With zero or several
    // entries the action does nothing.
    if (items1.size()!= 1)
      return;
    RevisionItem item1 = (RevisionItem)items1.get(0);
    LogEntry2 entry1 = item1.getEntry();
    String message = entry1.getMessage();
    // The truncation marker is tested before the notice is stripped, and the flag only drives the
    // dialog's warning. The marker itself stays in the text handed to the dialog.
    boolean hasMore = message.endsWith("... (truncated by TalvaTra)");
    // drop the prefix that may precede the shown message before editing it
    if (message.startsWith(LogStrings2.getFileLimitMessage()))
      message = message.replace(LogStrings2.getFileLimitMessage(), "").trim();
    // oldMessage is the stripped text, so the listener compares the edit against what the dialog
    // showed. Pressing OK without changes therefore writes nothing.
    final String oldMessage = message;
    TextStyle style2 = sel1.getContext().getEnvironment().getOptions().get();
    CommitMessageDialog dialog = new CommitMessageDialog(oldMessage, entry1.getRevision(), logConfig, hasMore, style2, sink);
    BackgroundTask task = new MessageEditListener(this, dialog, oldMessage, entry1, sel1);
    // Nothing is written at this point. The edit is published only when the dialog runs this task.
    dialog.setOkTask(task);
  }

  @Override
  protected boolean isEnabled(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    return isEligible((CommandSelection)obj);
  }

  @Override
  protected void perform(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    applyEdit((CommandSelection)obj);
  }

  @Override
  protected boolean isApplicable(@NotNull Object obj) {
    if (obj == null)
      throw new IllegalArgumentException("no selection");
    return isApplicable((CommandSelection)obj);
  }
}
