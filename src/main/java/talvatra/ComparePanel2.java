/*
 * Toolbar panel of the compare dialog. The public constructor reads the changes view options and
 * toolbar settings from the settings. The private constructor installs keyed actions: the toolbar,
 * the tree selection, the changes action, the result task, the window frame actions and the two
 * tab page actions. It also registers a menu contributor on the tree. Later calls fetch these
 * actions by key to build and update the menu container.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class ComparePanel2 extends ViewPanelBase {

  private static final PanelSettings panelSettings = new PanelSettings();

  private final ChangesViewOptions panelKey;

  public ComparePanel2(ChangeNotifier taskRunner, SettingsSource settings, ChangeNode changeNode, CompareDialog dialog,
                       Frame frame, WindowFactoryApi view, WorkingCopyHolder workingCopy,
                       UrlFormatter labelProvider,
                       ProgressSink progressSink, DialogDisplayer dialogDisplayer, LayoutSettings localeSettings,
                       SelectionRegistry selectionRegistry, TabFolderBase tabFolder) {

    // Delegates to the private constructor, filling in the view options and toolbar settings taken
    // from settings.
    this(taskRunner, settings, changeNode,
        dialog, frame, view, settings.getCompareViews().getChangesViewOptions(), settings.getToolbars().getToolbarSettings(), workingCopy,
        labelProvider, progressSink, dialogDisplayer, localeSettings, selectionRegistry, tabFolder);
  }

  private ComparePanel2(final ChangeNotifier taskRunner, SettingsSource settings, ChangeNode changeNode, final CompareDialog dialog,
                        Frame frame, WindowFactoryApi view, ChangesViewOptions panelKey,
                        ToolbarSettings toolbarSettings,
                        WorkingCopyHolder workingCopy, final UrlFormatter labelProvider,
                        final ProgressSink progressSink, DialogDisplayer dialogDisplayer, LayoutSettings localeSettings,
                        final SelectionRegistry selectionRegistry, TabFolderBase tabFolder) {
    // panelSettings is static, so every panel instance shares one PanelSettings object.
    super(panelKey.getName(), panelSettings, toolbarSettings);
    this.panelKey = panelKey;

    install(ChangesToolbar.KEY,
        ChangesToolbar.create(getContext(), panelKey.getTitle(), panelKey.getName(), panelSettings,
            localeSettings, dialogDisplayer));

    SelectionModel tree = changeNode.getTreeModel();
    install(ChangesViewOptions.SELECTION, tree.getSelectionAction());
    install(ChangesViewOptions.CHANGES, new ChangedItemsAction(changeNode, settings, taskRunner, workingCopy, view,
        frame.getOptionSet(), dialog.getDialogDisplayer(), labelProvider, progressSink));
    // Each action is installed under a key. getContentTab, createPanel, refresh and the menu
    // contributor look actions up by these keys.
    install(ChangesViewOptions.RESULT, new ResultTask(changeNode, selectionRegistry, changeNode.getTreeModel()));

    install(ToolbarKeys.PRIMARY, frame.getCloseAction());
    // The optional (minimize) action is installed only where the toolbar supports it.
    if (ToolbarKeys.OPTIONAL_SUPPORTED) {
      install(ToolbarKeys.OPTIONAL, frame.getMinimizeAction());
    }
    install(ToolbarKeys.SECONDARY, frame.getZoomAction());
    install(ToolbarKeys.TERTIARY, frame.getFullScreenAction());

    // Page actions are looked up by the names the tab pages were added under, "directories" and
    // "files".
    install(ChangesViewOptions.DIRECTORIES, tabFolder.getPageAction("directories"));
    install(ChangesViewOptions.FILES, tabFolder.getPageAction("files"));

    tree.setMenuContributor(new ComparePanelListener(this));
  }

  public Action getContentTab() {
    return getPanel().getAction(ChangesViewOptions.CHANGES);
  }

  public void applyOptions(Frame frame) {
    panelKey.apply(getPanel(), frame);
  }

  public Control createPanel(Shell shell) {
    MenuSpec spec = new MenuSpec();
    // The container is created with a spec holding only the changes action. refresh then updates
    // it with a spec holding only the result action.
    spec.add(ChangesViewOptions.CHANGES);
    return MenuContainer.create(spec, getPanel(), shell);
  }

  public void refresh(MenuContainer window) {
    MenuSpec spec = new MenuSpec();
    spec.add(ChangesViewOptions.RESULT);
    window.update(spec, getPanel());
  }
}
