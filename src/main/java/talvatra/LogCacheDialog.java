/*
 * Dialog that lists log cache entries in a check list with buttons to clean up or rebuild them.
 * The buttons and the list share a `SelectionModel`, and a listener updates both actions whenever
 * the selection changes. Both actions get a refresher for this dialog. The entry chosen by the
 * caller, if any, is selected when the dialog opens, since the list exists only after
 * `createContents`.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class LogCacheDialog extends BaseDialog {
  private final List entries;
  private final CacheEntry selected;
  private final ProgressSink progress;
  private final CacheSnapshot cache;
  private final WorkingCopyHolder workingCopyHolder;
  /**
   * Created in `createContents`; null before that, so it is only used after the dialog's contents
   * exist.
   */
  private CheckList checkList;

  public LogCacheDialog(@NotNull final List entries, final CacheEntry selected, @NotNull final ProgressSink progress, final CacheSnapshot cache, final WorkingCopyHolder workingCopyHolder, @NotNull final DialogDisplayer dialogs) {
    super(67696, dialogs);
    this.entries = entries;
    this.selected = selected;
    this.progress = progress;
    this.cache = cache;
    this.workingCopyHolder = workingCopyHolder;

    setTitle(Texts.logCacheDialogTitle());
  }

  @Override
  @NotNull
  protected Control createContents(@NotNull final Composite parent) {
    final Composite dialogPanel = SwtUtil.createComposite(parent);

    checkList = new CheckList(true, dialogPanel);
    checkList.addProvider(new CacheEntryLabelProvider());
    checkList.addProvider(new CacheTypeLabelProvider());
    checkList.setPreferredSize(new Point(350, 200));
    // One column, titled with the same text as `CacheEntryLabelProvider`.
    checkList.setColumns(new CheckListColumn[]{new CheckListColumn(CacheEntryLabelProvider.TITLE, false)});
    checkList.setItems(entries);

    final DialogRefresher refresher = new DialogRefresher(this);
    final SelectionModel model = SelectionModel.create(checkList);

    // Shares `checkList` with the cleanup action so that its task can remove entries from the list
    // as it works.
    final CacheCleanupDialog cleanupAction = new CacheCleanupDialog(model, checkList, progress, cache, refresher, getDialogs());

    final RebuildLogCacheAction rebuildAction = new RebuildLogCacheAction(model, progress, cache, workingCopyHolder, refresher, getDialogs());
    final Button cleanupButton = ActionButtons.create(cleanupAction, dialogPanel);
    final Button rebuildButton = ActionButtons.create(rebuildAction, dialogPanel);
    // The buttons follow the entries selected in the list.
    model.addSelectionListener((Runnable) () -> {
      cleanupAction.updateState();
      rebuildAction.updateState();
    });

    final OptionsModel options = OptionsModel.create();
    options.add(cleanupButton);
    options.add(rebuildButton);
    options.apply();

    // Sets up three rows (fill, gap, buttons) and four columns (button, gap, button, fill). The
    // list spans all four columns of the first row, and the two buttons sit in columns 0 and 2 of
    // row 2.
    final GridBuilder panelBuilder = GridBuilder.create(dialogPanel);
    panelBuilder.addFillRow();

    panelBuilder.addGapRow();
    panelBuilder.addPreferredRow();
    panelBuilder.addPreferredColumn();
    panelBuilder.addGapColumn();
    panelBuilder.addPreferredColumn();
    panelBuilder.addFillColumn();

    panelBuilder.add(checkList.getControl(), 0, 0, 4, 1);

    panelBuilder.add(cleanupButton, 0, 2);
    panelBuilder.add(rebuildButton, 2, 2);

    return dialogPanel;
  }

  @Override
  protected void onOpen() {
    // `super.onOpen()` runs first, and by then the contents exist, so `checkList` is not null.
    // With no preselected entry, nothing is selected.
    super.onOpen();
    if (selected != null) {
      checkList.select(selected);
    }
  }
}
