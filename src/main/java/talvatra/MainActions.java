package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Builds the main window's seven menus and registers every menu action in one shared ActionMap.
 * Each build method creates an ActionState2 for one menu, and addAction both appends an action key
 * to it and creates the matching ActionItem in the map, returning that item so shortcuts and
 * toolbar icons can be chained onto it. Contribution helpers from other classes add their actions
 * to the same menus and map. After complete(), the labels of the collected actions are turned into
 * a lookup that callers query by key.
 */
public final class MainActions
{
    /**
     * Fixed action identifiers created once at class load and shared by every instance; the build
     * methods pass them to addAction, so the ActionMap entries are keyed by these same objects.
     */
    public static final ActionKey annotateAction = ActionKey.of("annotate");
    public static final ActionKey configureAction = ActionKey.of("configure");
    public static final ActionKey copyMessageAction = ActionKey.of("copy-message");
    public static final ActionKey copyNameAction = ActionKey.of("copy-name");
    public static final ActionKey copyRelativePathAction = ActionKey.of("copy-relative-path");
    public static final ActionKey copyUrlAction = ActionKey.of("copy-url");
    public static final ActionKey copyRevisionNumberAction = ActionKey.of("copy-revision-number");
    public static final ActionKey editStopAction = ActionKey.of("edit-stop");
    public static final ActionKey logAction = ActionKey.of("log");
    public static final ActionKey markAllAsKnownAction = ActionKey.of("mark-all-as-known");
    public static final ActionKey markAsKnownAction = ActionKey.of("mark-as-known");
    public static final ActionKey openAction = ActionKey.of("open");
    public static final ActionKey preferencesAction = ActionKey.of("preferences");
    public static final ActionKey refreshAction = ActionKey.of("refresh");
    public static final ActionKey revisionGraphAction = ActionKey.of("revision-graph");
    public static final ActionKey saveFileAsAction = ActionKey.of("save-file-as");
    public static final ActionKey setCommitMessageAction = ActionKey.of("set-commit-message");
    public static final ActionKey showChangesAction = ActionKey.of("show-changes");
    public static final ActionKey viewSettingsAction = ActionKey.of("view-settings");
    public static final ActionKey helpAboutAction = ActionKey.of("help-about");
    public static final ActionKey helpCheckNewVersionAction = ActionKey.of("help-check-for-new-version");
    public static final ActionKey helpCheckLatestBuildAction = ActionKey.of("help-check-for-latest-build");
    public static final ActionKey helpContentAction = ActionKey.of("help-content");
    public static final ActionKey helpRegisterAction = ActionKey.of("help-register");
    public static final ActionKey helpUnregisterAction = ActionKey.of("help-unregister");
    public static final ActionKey rebuildLogCacheAction = ActionKey.of("rebuild-log-cache");
    public static final ActionKey obfuscateLogCacheAction = ActionKey.of("obfuscate-log-cache");
    /**
     * Filled by addAction and by the contribution helpers while the constructor runs; exposed
     * through getActionMap.
     */
    private final ActionMap actionMap = new ActionMap();
    private final MenuBuilder menuBuilder = new MenuBuilder();
    private final LabelLookup labelLookup;

    public MainActions() {
        // MenuLabels.collect runs only after every menu has been added and complete() has run, so
        // it sees all of their actions.
        this.menuBuilder.addMenu(this.buildRefreshMenu());
        this.menuBuilder.addMenu(this.buildEditMenu());
        this.menuBuilder.addMenu(this.buildMessageMenu());
        this.menuBuilder.addMenu(this.buildSaveMenu());
        this.menuBuilder.addMenu(this.buildRevisionMenu());
        this.menuBuilder.addMenu(this.buildWindowMenu());
        this.menuBuilder.addMenu(this.buildHelpMenu());
        this.menuBuilder.complete();
        final Map map = MenuLabels.collect(this.menuBuilder, this.actionMap);
        // A key absent from the collected map yields null, as Map.get does.
        this.labelLookup = key -> (String) map.get(key);
    }

    public final ActionMap getActionMap() {
        return this.actionMap;
    }

    public final MenuBuilder getMenuBuilder() {
        return this.menuBuilder;
    }

    public final LabelLookup getLabelLookup() {
        return this.labelLookup;
    }

    /**
     * A fresh context is made for each call: the frame fills it, then the menu builder populates
     * the given location with it and the frame's current item state.
     */
    public final void addMenuItem(final MenuLocation label, final Frame frame) {
        final MenuItemContext menuItemContext = new MenuItemContext();
        frame.fillMenuContext(menuItemContext);
        this.menuBuilder.populate(label, menuItemContext, frame.getMenuItemState());
    }

    private ActionState2 buildRefreshMenu() {
        final ActionState2 actionState2 = new ActionState2(TransactionTexts.getTransactionLabel());
        // Order within this menu: refresh with its toolbar icon, a separator, the two log cache
        // actions, another separator, contributed actions, and close last.
        this.addAction(actionState2, MainActions.refreshAction, TransactionTexts2.getRefreshText()).setToolbarIcon(Icons.refreshIcon(), TransactionTexts2.getRefreshText(), TransactionTexts2.getUpdateRepositoryDescription());
        actionState2.addSeparator();
        this.addAction(actionState2, MainActions.rebuildLogCacheAction, LogCacheTexts.rebuildLabel());
        this.addAction(actionState2, MainActions.obfuscateLogCacheAction, Strings.obfuscateDialogTitle());
        actionState2.addSeparator();
        MenuContributions.addRefreshMenuActions(actionState2, this.actionMap);
        // On Mac no close entry is added here.
        if (!Platform.isMac()) {
            this.addAction(actionState2, CommonActions.closeAction, MenuTexts.getCloseText()).setShortcut(Shortcuts.closeShortcut);
        }
        return actionState2;
    }

    private ActionState2 buildEditMenu() {
        final ActionState2 actionState2 = new ActionState2(MenuTexts.editMenuTitle());
        // The stop action gets an accelerator and a toolbar icon, and its menu label doubles as
        // the toolbar label.
        this.addAction(actionState2, MainActions.editStopAction, StopMessages.getStopLabel()).setAccelerator(0, 27).setToolbarIcon(Icons.stopIcon(), StopMessages.getStopLabel(), StopMessages.getStopTooltip());
        actionState2.addSeparator();
        this.addAction(actionState2, MainActions.openAction, ActionLabels.getOpenLabel());
        actionState2.addSeparator();
        // The copy actions with bindings each get their own set of values; copy URL and copy
        // revision number get none.
        this.addAction(actionState2, MainActions.copyMessageAction, ActionLabels.getCopyMessageLabel()).setKeyBindings(67, 4259840, 16777225, 65536);
        this.addAction(actionState2, MainActions.copyNameAction, ActionLabels.getCopyNameLabel()).setKeyBindings(67, 4325376, 16777225, 196608);
        this.addAction(actionState2, MainActions.copyRelativePathAction, CopyActionTexts.copyRelativePath()).setKeyBindings(67, 4456448, 16777225, 327680);
        this.addAction(actionState2, MainActions.copyUrlAction, CopyActionTexts.copyUrl());
        this.addAction(actionState2, MainActions.copyRevisionNumberAction, CopyActionTexts.copyRevisionNumber());
        actionState2.addSeparator();
        // Actions from MainActions2 land after the copy block and before configure.
        MainActions2.addEditMenuActions(actionState2, this.actionMap);
        this.addAction(actionState2, MainActions.configureAction, SettingsTexts.configureLabel());
        // Preferences is listed here only when not on Mac.
        if (!Platform.isMac()) {
            this.addAction(actionState2, MainActions.preferencesAction, UiStrings.preferencesLabel());
        }
        return actionState2;
    }

    private ActionState2 buildMessageMenu() {
        final ActionState2 actionState2 = new ActionState2(MenuTexts.messageMenuTitle());
        // Mark as known gets an accelerator only, while mark all as known gets only a toolbar
        // icon.
        this.addAction(actionState2, MainActions.markAsKnownAction, TransactionTexts2.markAsKnownLabel()).setAccelerator(0, 32);
        this.addAction(actionState2, MainActions.markAllAsKnownAction, TransactionTexts2.markAllAsKnownLabel()).setToolbarIcon(Icons.markAllAsKnownIcon(), TransactionTexts2.markAllAsKnownToolbarLabel(), TransactionTexts2.markAllAsKnownTooltip());
        actionState2.addSeparator();
        // createAction is passed as the factory, so layout entries are created in this same
        // ActionMap.
        TransactionLayouts.registerLayouts(actionState2, this.actionMap::createAction);
        actionState2.addSeparator();
        MenuContributions.addMessageMenuActions(actionState2, this.actionMap);
        this.addAction(actionState2, MainActions.viewSettingsAction, SettingsTexts.viewSettingsLabel());
        return actionState2;
    }

    private ActionState2 buildSaveMenu() {
        final ActionState2 actionState2 = new ActionState2(MenuTexts.saveMenuTitle());
        // The save menu holds a single action.
        this.addAction(actionState2, MainActions.setCommitMessageAction, ActionLabels.getChangeCommitMessageLabel());
        return actionState2;
    }

    private ActionState2 buildRevisionMenu() {
        final ActionState2 actionState2 = new ActionState2(MenuTexts.revisionMenuTitle());
        // Show changes is the only entry in this menu with both key bindings and a toolbar icon;
        // save file as below uses the icon-and-label variant without a description.
        this.addAction(actionState2, MainActions.showChangesAction, ActionLabels.getShowChangesLabel()).setKeyBindings(0, 0, 77, 262144).setToolbarIcon(Icons.showChangesIcon(), ActionLabels.getChangesLabel(), ActionLabels.getShowChangesDescription());
        actionState2.addSeparator();
        this.addAction(actionState2, MainActions.logAction, ActionLabels.getLogMenuLabel()).setToolbarIcon(Icons.logIcon(), ActionLabels.getLogName(), ActionLabels.getLogDescription());
        this.addAction(actionState2, MainActions.revisionGraphAction, RevisionGraphLabels.getRevisionGraphLabel()).setToolbarIcon(Icons.revisionGraphIcon(), RevisionGraphLabels.getRevisionGraphName(), RevisionGraphLabels.getRevisionGraphDescription());
        this.addAction(actionState2, MainActions.annotateAction, ActionLabels.getAnnotateLabel()).setToolbarIcon(Icons.annotateIcon(), ActionLabels.getAnnotateName(), ActionLabels.getAnnotateDescription());
        this.addAction(actionState2, MainActions.saveFileAsAction, ActionLabels.getSaveFileAsLabel()).setToolbarIconLabel(Icons.saveFileAsIcon(), ActionLabels.getSaveFileAsName());
        return actionState2;
    }

    private ActionState2 buildWindowMenu() {
        final ActionState2 actionState2 = new ActionState2(MenuTexts.windowMenuTitle());
        this.addAction(actionState2, CommonActions.newWindowAction, MenuTexts.newWindowLabel()).setKeyStroke(KeyModifiers.primary, 78);
        this.addAction(actionState2, CommonActions.windowAction, WindowTexts.windowActionLabel());
        MenuContributions.addWindowMenuActions(actionState2, this.actionMap);
        // The window menu is the only one built here that is given a menu id.
        actionState2.setMenuId("windows");
        return actionState2;
    }

    private ActionState2 buildHelpMenu() {
        final ActionState2 actionState2 = new ActionState2(MenuTexts.helpMenuTitle());
        // This entry takes its key, label and shortcut from HelpMenuAction rather than from the
        // keys declared above.
        this.addAction(actionState2, HelpMenuAction.key, HelpMenuAction.label).setShortcut(HelpMenuAction.shortcut);
        actionState2.addSeparator();
        // The help topics label is a fixed string rather than one read from a text class.
        this.addAction(actionState2, MainActions.helpContentAction, "Help Topics").setKeyBindings(0, 0, 16777226, 0);
        actionState2.addSeparator();
        this.addAction(actionState2, MainActions.helpRegisterAction, RegistrationTexts.registerLabel());
        this.addAction(actionState2, MainActions.helpUnregisterAction, LicenseTexts.unregisterLabel());
        actionState2.addSeparator();
        this.addAction(actionState2, MainActions.helpCheckNewVersionAction, UpdateCheckTexts.checkNewVersionLabel());
        this.addAction(actionState2, MainActions.helpCheckLatestBuildAction, UpdateCheckTexts.checkLatestBuildLabel());
        // About is listed only when not on Mac, like close and preferences.
        if (!Platform.isMac()) {
            this.addAction(actionState2, MainActions.helpAboutAction, AboutStrings.getAboutTitle());
        }
        return actionState2;
    }

    @NotNull
    private ActionItem addAction(@NotNull final ActionState2 actionState2, @NotNull final ActionKey key, @NotNull final String s) {
        if (actionState2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (key == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        if (s == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }
        actionState2.add(key);
        final ActionItem actionItem = this.actionMap.createAction(key, s);
        if (actionItem == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return actionItem;
    }
}
