/*
 * Compare dialog that shows the repository diff tree on a directories page and a files page and
 * wires them to a toolbar panel. openDialog checks that the features are available and opens the
 * dialog with titled window settings. createContent builds the tree, the tab folder and the
 * ChangeNode. onShellOpen then builds the panel and the action bar from them, and onDetach saves
 * the tab layout and disposes the panel. The title is built from the root's left and right
 * locations.
 */
package talvatra;

import java.util.Collections;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class CompareDialog extends ViewPanelDialogBase implements WorkingCopyHolder {

  public static void openDialog(DirectoryNode2 root, CompareContext2 context) {
    SettingsSource settings = context.getSettings();
    // The dialog opens only when the features report themselves available; otherwise the check
    // fails.
    Preconditions.check(settings.getFeatures().isAvailable());

    DialogBinderApi windowSettings = context.getExplorer().createTitled("compareUrls");

    CompareDialog frame = new CompareDialog(root, context, windowSettings,
        settings.getUiSettings().getLayoutSettings());
    frame.openDialog();
  }

  private final DirectoryNode2 root;
  private final UrlFormatter labelProvider = RevisionUrlFormatter.INSTANCE;
  private final CompareContext2 context;
  private final LayoutSettings layoutSettings;
  final SelectionRegistry selectionModel;
  final CrossHelper helper = CrossHelper.create();

  SelectionModel tree;
  private TabFolderBase tabFolder;
  MenuContainer actionBar;
  private ChangeNode treeHolder;
  ComparePanel2 panel;

  private CompareDialog(DirectoryNode2 root, CompareContext2 context, DialogBinderApi windowSettings,
                        LayoutSettings layoutSettings) {
    super(null, null, windowSettings);
    this.root = root;
    this.context = context;
    this.layoutSettings = layoutSettings;

    selectionModel = new SelectionRegistry();
  }

  @Override
  protected Control createContent(Composite parent) {
    Composite client = SwtUtil.createComposite(parent);

    // kind serves both as the tree's kind source and as its only column. The sort order combines a
    // separate NodeOrdering with a fallback ordering.
    NodeOrdering kind = new NodeOrdering();

    tree = SelectionModel.create(new DiffTreeIconProvider(labelProvider),
        selectionModel.getModel(),
        new CombinedOrdering(new NodeOrdering(), new FallbackOrdering()),
        kind, Collections.singletonList(TreeColumn.of(kind)));

    tabFolder = new CompareTabFolder(this, client, context.getSettings().getUiSettings().getTabFolderSettings());
    ItemKindSource rootKind = new ItemKindSource();
    tabFolder.addPage(createDirectoriesTab(rootKind));
    tabFolder.addPage(createFilesTab(rootKind));

    tree.initialize();
    tree.setClockSource(context.getDataSource());
    tree.setRoot(root);
    treeHolder = new ChangeNode(tree);

    GridBuilder builder = GridBuilder.create(client);

    builder.addFillSize();

    // An extra preferred-size row is added only on platforms that need padding. The tab folder is
    // placed at the last index, so it lands in the padding row when there is one and in the fill
    // row otherwise.
    if (CrossPlatform.needsPadding()) {
      builder.addPreferredSize();
    }

    builder.place(tabFolder.getControl(), builder.getLastIndex(), 0);

    return client;
  }

  @Override
  protected void onShellOpen(Shell shell) {
    // The panel is built here rather than in createContent. It needs treeHolder and tabFolder, so
    // createContent must already have run.
    panel = new ComparePanel2(getRunnableQueue(), context.getSettings(),
        treeHolder, this, getFrame(),
        context.getExplorer(), this, labelProvider, context.getViewStore(), getDialogDisplayer(),
        layoutSettings, selectionModel, tabFolder);
    panel.initialize();
    actionBar = (MenuContainer) panel.createPanel(shell);
    panel.refresh(actionBar);
    tree.setDefaultAction(new CompareCloseAction(this));
  }

  @Override
  protected void setBusy(boolean busy) {
    treeHolder.setBusy(busy);
  }

  @Override
  protected void onAttach(Shell shell) {
    panel.applyOptions(getFrame());
  }

  @Override
  protected Control createShellControl(@NotNull Shell shell) {
    // Returns the bar built in onShellOpen; it is still null if this is called before that.
    return actionBar;
  }

  @Override
  @NotNull
  public ItemRevision createRevision() {
    ProjectView resource = context.getResources().createView(tree,
        getDialogDisplayer(), context.getSession(), context.getMessages(), context.getSession().getConfig());
    return resource;
  }

  @Override
  protected void onOpenShell(Shell shell) {
    super.onOpenShell(shell);

    tabFolder.restoreLayout();

    ChangeStatus state = root.getState();
    // For example, left and right paths formatted as A and B give the title "[A vs. B] - Compare
    // Repository Files or Directories".
    setTitle("[" + labelProvider.formatUrl(state.getLeftLocation().getPath()) + " vs. " +
        labelProvider.formatUrl(state.getRightLocation().getPath()) + "] - " + Resources.getTitle());
  }

  @Override
  protected void onDetach() {
    tabFolder.saveLayout();
    panel.dispose();
    super.onDetach();
  }

  private ComparePageBase createDirectoriesTab(ItemKindSource model) {
    return new DirectoriesTabPage(this, "directories", Localizer.getDirectoriesLabel(), model);
  }

  private ComparePageBase createFilesTab(ItemKindSource model) {
    return new FilesTabPage(this, "files", Localizer.getFilesLabel(), model);
  }
}
