/*
 * Builds the application's menu bar once, in the constructor, from fifteen menus added in a fixed
 * order, then derives a title map from the finished bar. Items added in this class go through
 * addItem, which asks the shared TitleRegistry to create the MenuItem and registers its action on
 * the owning ActionState2 menu. Callers then chain setters for keys, icons, handlers and item
 * kinds on the returned item. The same registry is handed to helper classes that add their own
 * entries, and afterwards answers per-kind action queries. Getters expose the registry, the bar
 * and a lookup over the title map.
 */
package talvatra;

import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainMenu {
    /**
     * Shared registry that creates each MenuItem made by addItem. The constructor seeds it with
     * the "windows" and "tools" titles that the Window and Tools menus link to by key, and the
     * per-kind getters later query it.
     */
    private final TitleRegistry titles;
    /**
     * Holds the menus in the order the constructor adds them, which differs from the order the
     * build methods are declared: Version is added before Project.
     */
    private final MenuBar menuBar;
    /**
     * Title map computed once at the end of the constructor from the finished bar and the
     * registry; the lambda from getTitleLookup reads it on each call.
     */
    private final Map titleMap;

    /**
     * Seeding, building, finishing and mapping run in that order. The two titles exist before any
     * menu links to them, finish is called only after all fifteen menus are added, and the map is
     * computed last so it is built from the completed bar.
     */
    public MainMenu() {
        // Created first because addItem and the helper calls in the builders all use it.
        this.titles = new TitleRegistry();
        // The keys "windows" and "tools" match the strings passed to addMenuLink in
        // buildWindowMenu and buildToolsMenu, so both sides must change together.
        this.titles.put("windows", "<Window List>");
        this.titles.put("tools", "<Tools>");
        this.menuBar = new MenuBar();
        // Platform.isIdea() is checked inside several builders, so the File, Actions and Help
        // menus carry fewer items on that platform while the bar keeps the same fifteen menus.
        this.menuBar.add(this.buildFileMenu());
        this.menuBar.add(this.buildActionsMenu());
        this.menuBar.add(this.buildVersionMenu());
        this.menuBar.add(this.buildProjectMenu());
        this.menuBar.add(this.buildChangesetMenu());
        this.menuBar.add(this.buildBranchMenu());
        this.menuBar.add(this.buildRepositoryMenu());
        this.menuBar.add(this.buildSearchMenu());
        this.menuBar.add(this.buildCommitMenu());
        this.menuBar.add(this.buildChangesMenu());
        this.menuBar.add(this.buildTransactionsMenu());
        this.menuBar.add(this.buildToolsMenu());
        this.menuBar.add(this.buildWindowMenu());
        this.menuBar.add(this.buildHelpMenu());
        this.menuBar.add(this.buildDebugMenu());
        // Called once, after the last menu is added and before the title map is derived.
        this.menuBar.finish();
        // Runs last so the mapper sees every menu, including the entries added by helper classes
        // that received the registry.
        this.titleMap = MenuTitleMapper.map(this.menuBar, this.titles);
    }

    /**
     * Returns the registry the menus were built from. The exception branch is reached only if the
     * field were null, and the constructor assigns a new registry to this final field.
     */
    @NotNull
    public TitleRegistry getTitles() {
        TitleRegistry titles = this.titles;
        if (titles == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return titles;
        }
    }

    /**
     * Returns a lambda that reads titleMap at call time, so each lookup yields whatever the map
     * holds for the id; for a standard Map that is null when the id has no entry.
     */
    @NotNull
    public TitleLookup getTitleLookup() {
        TitleLookup lookup = (id) -> {
            return (String)this.titleMap.get(id);
        };
        if (lookup == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return lookup;
        }
    }

    /**
     * Each of these three queries forwards one ItemKind to the registry, and FILE, DIRECTORY and
     * CHANGESET cover every constant of ItemKind. The result is nullable, so callers must handle
     * null.
     */
    @Nullable
    public Set getDirectoryActions() {
        return this.titles.getActions(ItemKind.DIRECTORY);
    }

    @Nullable
    public Set getChangesetActions() {
        return this.titles.getActions(ItemKind.CHANGESET);
    }

    @Nullable
    public Set getFileActions() {
        return this.titles.getActions(ItemKind.FILE);
    }

    /**
     * Returns the bar assigned in the constructor, after finish has been called on it.
     */
    @NotNull
    public MenuBar getMenuBar() {
        MenuBar menuBar = this.menuBar;
        if (menuBar == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return menuBar;
        }
    }

    /**
     * Central helper for items built in this class. It checks its three arguments, has the
     * registry create the item with its title, then registers the action on the menu. It returns
     * the item so the caller can chain setAccelerator, setKeys, setIcon, setKinds or setHandler.
     */
    private MenuItem addItem(@NotNull ActionState2 menu, @NotNull ActionKey action, @NotNull String title) {
        // The message names the failing parameter by position: 0 for menu, 1 for action, 2 for
        // title.
        if (menu == null) {
            throw new IllegalArgumentException("Argument %s for @NotNull parameter must not be null".formatted("0")) ;
        } else if (action == null) {
            throw new IllegalArgumentException("Argument %s for @NotNull parameter must not be null".formatted( "1"));
        } else if (title == null) {
            throw new IllegalArgumentException("Argument %s for @NotNull parameter must not be null".formatted( "2"));
        } else {
            // The registry, not the menu, produces the MenuItem. It is created before the action
            // is added to the menu.
            MenuItem mi = this.titles.createItem(action, title);
            menu.addAction(action);
            return mi;
        }
    }

    /**
     * File menu: checkout, project handling, preferences, new window and open items, grouped by
     * separators. The exit entry and its separator are added only when Platform.isIdea() is false.
     */
    private ActionState2 buildFileMenu() {
        ActionState2 menu = new ActionState2(MenuNames.file());
        this.addItem(menu, ActionIds.checkout, CheckoutMenu.getCheckoutLabel());
        menu.addSeparator();
        this.addItem(menu, ActionIds.openProject, ProjectIcons.getOpenLabel());
        // Editing and removing a working copy are tied to DIRECTORY only.
        this.addItem(menu, ActionIds.editWorkingCopy, ProjectTexts.editWorkingCopyMessage()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.newProject, ProjectIcons.getNewLabel());
        this.addItem(menu, ActionIds.projectDefaults, ProjectIcons.getDefaultsLabel());
        this.addItem(menu, ActionIds.removeWorkingCopy, ProjectTexts.removeWorkingCopyMessage()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addSeparator();
        this.addItem(menu, ActionIds.preferences, PreferencesLabels.getPreferencesLabel());
        this.addItem(menu, ActionIds.setUpRepository, SetUpRepositoryTexts.localizedTitle());
        menu.addSeparator();
        // Bound with KeyMasks.CTRL and key value 80; no other item in this class uses that key
        // value.
        this.addItem(menu, ActionIds.removeProject, ProjectIcons.getRemoveLabel()).setAccelerator(KeyMasks.CTRL, 80);
        // closeProject and exit are the items in this menu that also get a handler, taken from
        // MenuContributors and ExitAction.
        this.addItem(menu, ActionIds.closeProject, CloseLabels.getText()).setHandler(MenuContributors.closeProjectHandler);
        menu.addSeparator();
        this.addItem(menu, ActionIds.newWindow, AppMenuLabels.getNewWindowLabel());
        menu.addSeparator();
        this.addItem(menu, ActionIds.openFile, FileMenuLabels.getOpenFileLabel());
        this.addItem(menu, ActionIds.openDirectory, FileMenuLabels.getOpenDirectoryLabel());
        // On the isIdea platform the separator is skipped too, so the menu ends at openDirectory
        // with no trailing separator.
        if (!Platform.isIdea()) {
            menu.addSeparator();
            // exit uses a GroupIds key rather than an ActionIds key.
            this.addItem(menu, GroupIds.exit, MenuNames.exit()).setHandler(ExitAction.handler);
        }

        return menu;
    }

    /**
     * Actions menu: stop, filters and selection, the copy family, output clearing and
     * customisation. configure is added only when Platform.isIdea() is false.
     */
    private ActionState2 buildActionsMenu() {
        ActionState2 options = new ActionState2(MenuNames.actions());
        // A 0 first argument to setAccelerator passes an empty modifier mask, unlike the
        // KeyMasks.CTRL calls. This two-argument setIcon takes an icon and a tooltip only.
        this.addItem(options, ActionIds.stop, StopMessages.getStopLabel()).setAccelerator(0, 27).setIcon(Icons.stopIcon(), StopMessages.getStopTooltip());
        options.addSeparator();
        this.addItem(options, ActionIds.fileFilter, "File Filter").setAccelerator(KeyMasks.CTRL, 70);
        // The first argument ORs an extra bit into KeyMasks.CTRL, combining two modifiers in one
        // mask.
        this.addItem(options, ActionIds.selectCommittable, ActionTitles.getSelectCommittableFilesTitle()).setAccelerator(131072 | KeyMasks.CTRL, 65);
        this.addItem(options, ActionIds.selectDirectory, ActionTitles.getSelectDirectoryTitle()).setAccelerator(KeyMasks.CTRL, 68).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(options, ActionIds.detectMoves, ReviewStrings.getDetectMovesLabel());
        options.addSeparator();
        // setKeys takes four ints, unlike the two of setAccelerator. The three keyed copy items
        // share the same first and third values and differ only in the second and fourth, so those
        // values tell their bindings apart.
        this.addItem(options, ActionIds.copyName, CopyActionTexts.copyName()).setKeys(67, 4325376, 16777225, 196608).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(options, ActionIds.copyPath, CopyActionTexts.copyPath()).setKeys(67, 4259840, 16777225, 65536).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        // copyRelativePathAndRevision, copyUrl and copyRevisionNumber list the same three kinds
        // but get no keys.
        this.addItem(options, ActionIds.copyRelativePathAndRevision, CopyActionTexts.copyRelativePathAndRevision()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(options, ActionIds.copyRelativePath, CopyActionTexts.copyRelativePath()).setKeys(67, 4456448, 16777225, 327680).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(options, ActionIds.copyUrl, CopyActionTexts.copyUrl()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(options, ActionIds.copyRevisionNumber, CopyActionTexts.copyRevisionNumber()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(options, ActionIds.copyMessage, MessageActionLabels.getCopyMessageLabel());
        options.addSeparator();
        this.addItem(options, ActionIds.clearOutput, ClearOutputText.clearOutputName()).setIcon(Icons.clearIcon(), ClearOutputText.clearOutputDescription());
        options.addSeparator();
        this.addItem(options, ActionIds.customize, Localizer.localize("Customize"));
        if (!Platform.isIdea()) {
            this.addItem(options, ActionIds.configure, UiStrings.getConfigureLabel()).setAccelerator(KeyMasks.CTRL, 44);
        }

        return options;
    }

    /**
     * Project menu, the largest builder: update, commit, lock, merge, properties, remove, resolve,
     * patch, move and unlock items. Several pairs share a key value and differ only in the mask.
     * Update uses (CTRL, 85) while commit uses (CTRL | 131072, 85), and resolve uses (0, 16777231)
     * while detectMovesFile uses (KeyMasks.alt(), 16777231).
     */
    private ActionState2 buildProjectMenu() {
        ActionState2 menu = new ActionState2(MenuNames.project());
        // The three-argument setIcon passes an icon, a short name and a tooltip; setKinds then
        // ties the item to directories and files.
        this.addItem(menu, ActionIds.update, UpdateStrings.getUpdateMenuText()).setAccelerator(KeyMasks.CTRL, 85).setIcon(Icons.updateIcon(), UpdateStrings.getUpdateName(), UpdateStrings.getUpdateTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.updateMore, UpdateStrings.getUpdateMoreMenuText()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.exclude, UpdateStrings.getExcludeMenuText()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addSeparator();
        // KeyMasks.CTRL | 131072 is the same mask as 131072 | KeyMasks.CTRL used elsewhere, since
        // bitwise OR is commutative.
        this.addItem(menu, ActionIds.commit, CommitWizardLabels.getCommitLabel()).setAccelerator(KeyMasks.CTRL | 131072, 85).setIcon(Icons.commitIcon(), CommitWizardLabels.getCommitName(), CommitWizardLabels.getCommitTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.lock, LockStrings.getLockLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addSeparator();
        this.addItem(menu, ActionIds.merge, MergeLabels.getMergeCaption()).setIcon(Icons.mergeIcon(), MergeLabels.getMergeText(), MergeLabels.getMergeDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.mergeTwoSources, MergeLabels.getMergeFromTwoSourcesCaption()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.relocate, RelocateLabels.getRelocateLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addSeparator();
        this.addItem(menu, ActionIds.changeProperties, MessageLabels.getEditLabel()).setAccelerator(KeyMasks.CTRL, 79).setIcon(Icons.editPropertiesIcon(), MessageLabels.getEditTitle(), MessageLabels.getEditDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        menu.addSeparator();
        this.addItem(menu, ActionIds.bugtraq, BugtraqMenuLabels.getBugtraqLabel()).setAccelerator(KeyMasks.CTRL, 16777259).setIcon(Icons.bugtraqIcon(), BugtraqMenuLabels.getBugtraqName(), BugtraqMenuLabels.getBugtraqDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.remove, RemoveStrings.getLocalizedRemoveLabel()).setAccelerator(KeyMasks.CTRL, 16777261).setIcon(Icons.removeIcon(), RemoveStrings.getRemoveCommandName(), RemoveStrings.getRemoveDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.removeEmptyDirectories, RemoveStrings.getRemoveEmptyDirectoriesLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.ignore, IgnoreMessages.getIgnoreLabel()).setAccelerator(KeyMasks.CTRL, 73).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        // Delete, create directory, add, resolve and mark resolved pass 0 as the mask, so each
        // binds a key value with no modifier bits.
        this.addItem(menu, ActionIds.delete, DeleteMessages.getPhysicalDeleteLabel()).setAccelerator(0, 16777233).setIcon(Icons.deleteIcon(), DeleteMessages.getDeleteActionLabel(), DeleteMessages.getDeleteDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.createDirectory, CreateDirectoryTexts.getLocalizedTitle()).setAccelerator(0, 16777232).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addSeparator();
        this.addItem(menu, ActionIds.add, ResolveLabels.getAddLabel()).setAccelerator(0, 16777227).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.resolve, ResolveLabels.getResolveLabel()).setAccelerator(0, 16777231).setIcon(Icons.resolveIcon(), ResolveLabels.getResolveName(), ResolveLabels.getResolveTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.detectMovesFile, MoveDetectionTexts.getLocalizedDetectMovesTitle()).setAccelerator(KeyMasks.alt(), 16777231).setKinds(new ItemKind[]{ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.markResolved, ResolveLabels.getMarkResolvedLabel()).setAccelerator(0, 16777230).setIcon(Icons.markResolvedIcon(), ResolveLabels.getMarkResolvedName(), ResolveLabels.getMarkResolvedTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.createPatch, PatchLabels.getCreatePatchLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.patch, PatchLabels.getPatchActionLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        // applyPatch gets no kinds, unlike createPatch and patch just above.
        this.addItem(menu, ActionIds.applyPatch, PatchLabels.getApplyPatchLabel());
        menu.addSeparator();
        // moveChanges lists CHANGESET between DIRECTORY and FILE; the array order differs from
        // other items, but the kinds are the same three.
        this.addItem(menu, ActionIds.moveChanges, MoveLabels.getMoveLabel()).setAccelerator(KeyMasks.CTRL, 90).setIcon(Icons.moveIcon(), MoveLabels.getMoveName(), MoveLabels.getMoveTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.CHANGESET, ItemKind.FILE});
        this.addItem(menu, ActionIds.switchTo, SwitchLabels.getSwitchLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.setProperty, ExportLabels.getExportLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.export, ExportFileLabels.getExportToFileLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.unlock, UnlockLabels.getUnlockLabel()).setIcon(Icons.cleanupIcon(), UnlockLabels.getUnlockName(), UnlockLabels.getUnlockDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        return menu;
    }

    /**
     * Version menu: view options, refresh and the file filters. The six filter items use CTRL with
     * key values stepping by one from 48 to 53, in the order all, modified, unversioned, ignored,
     * unchanged, missing. Only the first also applies to DIRECTORY.
     */
    private ActionState2 buildVersionMenu() {
        ActionState2 menu = new ActionState2(MenuNames.version());
        this.addItem(menu, ActionIds.viewOptions, ViewFilterLabels.getViewOptionsLabel());
        menu.addSeparator();
        // Refresh uses (CTRL, 82); properties in the Repository menu uses the same key value with
        // 131072 ORed into the mask.
        this.addItem(menu, ActionIds.refresh, ExtraPropertyLabels.getRefreshLabel()).setAccelerator(KeyMasks.CTRL, 82).setIcon(Icons.refreshIcon(), ExtraPropertyLabels.getRefreshName(), ExtraPropertyLabels.getRefreshTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.showAllFiles, ViewFilterLabels.getShowAllFilesLabel()).setAccelerator(KeyMasks.CTRL, 48).setIcon(Icons.allFilesIcon(), ViewFilterLabels.getShowAllFilesTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.showModifiedFiles, ViewFilterLabels.getShowModifiedFilesLabel()).setAccelerator(KeyMasks.CTRL, 49).setIcon(Icons.modifiedFilesIcon(), ViewFilterLabels.getShowModifiedFilesTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.showUnversionedFiles, ViewFilterLabels.getShowUnversionedFilesLabel()).setAccelerator(KeyMasks.CTRL, 50).setIcon(Icons.unversionedFilesIcon(), ViewFilterLabels.getShowUnversionedFilesTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.showIgnoredFiles, ViewFilterLabels.getShowIgnoredFilesLabel()).setAccelerator(KeyMasks.CTRL, 51).setIcon(Icons.ignoredFilesIcon(), ViewFilterLabels.getShowIgnoredFilesTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.showUnchangedFiles, ViewFilterLabels.getShowUnchangedFilesLabel()).setAccelerator(KeyMasks.CTRL, 52).setIcon(Icons.unchangedFilesIcon(), ViewFilterLabels.getShowUnchangedFilesTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.showMissingFiles, ViewFilterLabels.getShowMissingFilesLabel()).setAccelerator(KeyMasks.CTRL, 53).setIcon(Icons.missingFilesIcon(), ViewFilterLabels.getShowMissingFilesTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        // The helper's view items come after the filters and receive the shared registry.
        MenuContributors.addViewItems(menu, this.titles);
        return menu;
    }

    /**
     * Changeset menu: move-to, reordering, deletion and editing. Apart from moveToChangeSet, which
     * also applies to directories and files, every item here is tied to CHANGESET alone.
     */
    private ActionState2 buildChangesetMenu() {
        ActionState2 menu = new ActionState2(MenuNames.changeset());
        this.addItem(menu, ActionIds.moveToChangeSet, ChangeSetStrings.getMoveToChangeSetLabel()).setAccelerator(262144, 72).setKinds(new ItemKind[]{ItemKind.CHANGESET, ItemKind.DIRECTORY, ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.moveUp, ChangeSetStrings.getMoveUpLabel()).setKinds(new ItemKind[]{ItemKind.CHANGESET});
        this.addItem(menu, ActionIds.moveDown, ChangeSetStrings.getMoveDownLabel()).setKinds(new ItemKind[]{ItemKind.CHANGESET});
        menu.addSeparator();
        this.addItem(menu, ActionIds.deleteChangeSet, ChangeSetStrings.getDeleteLabel()).setKinds(new ItemKind[]{ItemKind.CHANGESET});
        menu.addSeparator();
        this.addItem(menu, ActionIds.editChangeSet, ChangeSetStrings.getEditPropertiesLabel()).setKinds(new ItemKind[]{ItemKind.CHANGESET});
        return menu;
    }

    /**
     * Branch menu: branch and tag creation, bound to CTRL with different key values and tied to
     * DIRECTORY, then the tag browser and layout management with no kinds or keys.
     */
    private ActionState2 buildBranchMenu() {
        ActionState2 menu = new ActionState2(MenuNames.branch());
        this.addItem(menu, ActionIds.createBranch, BranchLabels.getCreateBranchLabel()).setAccelerator(KeyMasks.CTRL, 84).setIcon(Icons.branchIcon(), BranchLabels.getBranchName(), BranchLabels.getBranchTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.createTag, BranchLabels.getCreateTagLabel()).setAccelerator(KeyMasks.CTRL, 66).setIcon(Icons.tagIcon(), BranchLabels.getTagName(), BranchLabels.getTagTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        menu.addSeparator();
        this.addItem(menu, ActionIds.tagBrowser, AboutLabelsUnused.getTagBrowserLabel());
        menu.addSeparator();
        this.addItem(menu, ActionIds.manageLayouts, LayoutLabels.getManageLayoutsLabel());
        return menu;
    }

    /**
     * Repository menu: opening, comparison, resources, log and history, transactions, info and
     * properties.
     */
    private ActionState2 buildRepositoryMenu() {
        ActionState2 menu = new ActionState2(MenuNames.repository());
        this.addItem(menu, ActionIds.open, OpenMessages.openLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(menu, ActionIds.projectList, ProjectLabels.getProjectListLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        // compare passes zeros as its first two setKeys values, so only the second pair carries a
        // key, 77 with mask 262144. compareWithRevision and compareTwoFiles use the same key value
        // 77 with other masks.
        this.addItem(menu, ActionIds.compare, CompareStrings.getShowChangesTitle()).setKeys(0, 0, 77, 262144).setIcon(Icons.compareIcon(), CompareStrings.getChangesTitle(), CompareStrings.getChangesDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.CHANGESET, ItemKind.FILE});
        this.addItem(menu, ActionIds.compareWithHead, CompareStrings.getCompareWithHeadTitle()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.compareWithPrevious, CompareStrings.getCompareWithPreviousTitle()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.compareWithRevision, CompareStrings.getCompareWithRevisionLabel()).setKeys(77, 4456448, 77, 327680).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.compareTwoFiles, CompareStrings.getCompare2FilesTitle()).setAccelerator(131072 | KeyMasks.CTRL, 77).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.resources, Resources.getLocalizedTitle());
        menu.addSeparator();
        this.addItem(menu, ActionIds.log, LogStrings.getLocalizedTitle()).setAccelerator(KeyMasks.CTRL, 76).setIcon(Icons.logIcon(), LogStrings.getCommandName(), LogStrings.getDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.CHANGESET, ItemKind.FILE});
        this.addItem(menu, ActionIds.revisionGraph, RevisionGraphLabels.getRevisionGraphLabel()).setIcon(Icons.revisionGraphIcon(), RevisionGraphLabels.getRevisionGraphName(), RevisionGraphLabels.getRevisionGraphDescription()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.repositoryBrowser, RepositoryBrowserLabels.getBrowserLabel()).setIcon(Icons.transactionIcon(), RepositoryBrowserLabels.getBrowserName(), RepositoryBrowserLabels.getBrowserDescription()).setKinds(new ItemKind[]{ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.transactions, TransactionTexts.getTransactionLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.showTransactions, TransactionTexts.getShowTransactionsLabel());
        menu.addSeparator();
        this.addItem(menu, ActionIds.showInfo, InfoLabels.getInfoLabel()).setAccelerator(KeyMasks.CTRL, 69).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.conflictSolver, ConflictSolverTitles.getTitle()).setAccelerator(KeyMasks.CTRL, 83).setKinds(new ItemKind[]{ItemKind.FILE});
        menu.addSeparator();
        // Same key value as refresh in the Version menu, told apart by the extra bit in the mask.
        this.addItem(menu, ActionIds.properties, ExtraPropertyLabels.getPropertiesLabel()).setAccelerator(131072 | KeyMasks.CTRL, 82).setIcon(Icons.propertyIcon(), ExtraPropertyLabels.getPropertiesName(), ExtraPropertyLabels.getPropertiesTooltip()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        this.addItem(menu, ActionIds.propertyCompare, ExtraPropertyLabels.propertyCompareTitle());
        return menu;
    }

    /**
     * Search menu: two property-editing items for all three kinds, then four FILE-only property
     * items, then three DIRECTORY items and lockOwner, which applies to files and directories.
     */
    private ActionState2 buildSearchMenu() {
        ActionState2 menu = new ActionState2(MenuNames.search());
        this.addItem(menu, ActionIds.editProperties, Strings.editPropertiesTitle()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE, ItemKind.CHANGESET});
        this.addItem(menu, ActionIds.setPropertyValue, Strings.setOrDeletePropertyTitle()).setKinds(new ItemKind[]{ItemKind.FILE, ItemKind.DIRECTORY, ItemKind.CHANGESET});
        menu.addSeparator();
        this.addItem(menu, ActionIds.mimeType, MimeTypeStrings.getPropertyName()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.eolStyle, EolStyleLabels.getPropertyName()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.svnProperties, SvnPropertyLabels.getSvnPropertiesLabel()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.executable, ExecutableStrings.getPropertyName()).setKinds(new ItemKind[]{ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.externals, ExternalsLabels.getExternalsLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.ignorePatterns, IgnoreMessages.getIgnorePatternsTitle()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.bugtraqProperties, BugtraqStrings.bugtraqPropertiesTitle()).setKinds(new ItemKind[]{ItemKind.DIRECTORY});
        this.addItem(menu, ActionIds.lockOwner, LockOwnerLabels.getLockOwnerLabel()).setKinds(new ItemKind[]{ItemKind.FILE, ItemKind.DIRECTORY});
        return menu;
    }

    /**
     * Commit menu: commitFiles applies to directories and files; the four items after it are tied
     * to FILE only.
     */
    private ActionState2 buildCommitMenu() {
        ActionState2 menu = new ActionState2(MenuNames.commit());
        this.addItem(menu, ActionIds.commitFiles, CommitFilesLabels.getCommitFilesLabel()).setKinds(new ItemKind[]{ItemKind.DIRECTORY, ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.commitOptions, CommitFilesLabels.getCommitOptionsLabel()).setIcon(Icons.commitOptionsIcon(), CommitFilesLabels.getCommitOptionsName(), CommitFilesLabels.getCommitOptionsTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.commitSelected, CommitFilesLabels.getCommitSelectedLabel()).setIcon(Icons.commitSelectedIcon(), CommitFilesLabels.getCommitSelectedName(), CommitFilesLabels.getCommitSelectedTooltip()).setKinds(new ItemKind[]{ItemKind.FILE});
        menu.addSeparator();
        this.addItem(menu, ActionIds.commitChanges, CommitFilesLabels.getCommitChangesLabel()).setKinds(new ItemKind[]{ItemKind.FILE});
        this.addItem(menu, ActionIds.commitUnversioned, CommitFilesLabels.getCommitUnversionedLabel()).setKinds(new ItemKind[]{ItemKind.FILE});
        return menu;
    }

    /**
     * Changes menu, titled with a literal string like the Transactions and Debug menus. After
     * reload, helper classes add navigation, display, selection and diff items. Each group sits
     * behind a separator and each helper gets the shared registry.
     */
    private ActionState2 buildChangesMenu() {
        ActionState2 menu = new ActionState2("Changes");
        this.addItem(menu, ActionIds.reload, "Reload").setIcon(ReloadIcons.getReloadIcon(), "Reload the previewed file contents.");
        menu.addSeparator();
        // The navigation modifier depends on the platform: 4194304 when Platform.isIdea() is true,
        // 65536 otherwise. In the latter case the two strokes become KeyStrokes.of(65536,
        // 16777217) and KeyStrokes.of(65536, 16777218), both sharing that mask.
        int m = Platform.isIdea() ? 4194304 : 65536;
        // Both strokes are built here and passed ahead of the menu and registry, so the helper
        // receives the keys rather than choosing them.
        ChangesMenuContributors.addNavigationItems(KeyStrokes.of(m, 16777217), KeyStrokes.of(m, 16777218), menu, this.titles);
        menu.addSeparator();
        ChangesMenuContributors.addDisplayItems(menu, this.titles);
        menu.addSeparator();
        ChangesMenuContributors.addSelectionItems(menu, this.titles);
        menu.addSeparator();
        DiffMenuExtras.addItems(menu, this.titles);
        return menu;
    }

    /**
     * Transactions menu: open, filter and search, add and remove, registered layouts, grouping
     * options, then copy and export. transactionFilter is the only item given a key, bound with
     * mask 0.
     */
    private ActionState2 buildTransactionsMenu() {
        ActionState2 menu = new ActionState2("Transactions");
        this.addItem(menu, ActionIds.transactionOpen, ReviewStrings.getTransactionOpenLabel()).setIcon(ReloadIcons.getReloadIcon(), ReviewStrings.getTransactionOpenTooltip());
        menu.addSeparator();
        this.addItem(menu, ActionIds.transactionFilter, ReviewStrings.getTransactionFilterLabel()).setAccelerator(0, 32);
        this.addItem(menu, ActionIds.transactionSearch, ReviewStrings.getTransactionSearchLabel()).setIcon(Icons.transactionsIcon(), ReviewStrings.getTransactionSearchName());
        menu.addSeparator();
        this.addItem(menu, ActionIds.transactionAdd, TransactionMenuLabels.getTransactionAddLabel()).setIcon(Icons.showIcon(), TransactionMenuLabels.getTransactionAddName());
        this.addItem(menu, ActionIds.transactionRemove, TransactionMenuLabels.getTransactionRemoveLabel());
        menu.addSeparator();
        // TransactionLayouts adds its entries between two separators, using the same registry.
        TransactionLayouts.registerLayouts(menu, this.titles);
        menu.addSeparator();
        this.addItem(menu, ActionIds.groupByDay, ReviewStrings.getGroupByDayLabel());
        this.addItem(menu, ActionIds.groupByWeek, ReviewStrings.getGroupByWeekLabel());
        this.addItem(menu, ActionIds.groupByAuthor, ReviewStrings.getGroupByAuthorLabel());
        this.addItem(menu, ActionIds.changeCommitMessage, MessageActionLabels.getCompareRevisionsLabel());
        menu.addSeparator();
        this.addItem(menu, ActionIds.transactionCopy, TransactionMenuLabels.getTransactionCopyLabel());
        this.addItem(menu, ActionIds.transactionExport, TransactionMenuLabels.getTransactionExportLabel());
        return menu;
    }

    /**
     * Tools menu holds no items of its own, only a link keyed "tools", the title seeded in the
     * constructor.
     */
    private ActionState2 buildToolsMenu() {
        ActionState2 menu = new ActionState2(MenuNames.tools());
        menu.addMenuLink("tools");
        return menu;
    }

    /**
     * Window menu: perspective, project and transaction group entries, helper-added window items,
     * maximize and hide, view switches, perspective switches, and a trailing link keyed "windows".
     */
    private ActionState2 buildWindowMenu() {
        ActionState2 menu = new ActionState2(MenuNames.window());
        // The first three items use GroupIds keys rather than ActionIds keys.
        this.addItem(menu, GroupIds.perspectives, MenuNames.perspectives()).setAccelerator(KeyMasks.CTRL, 78);
        this.addItem(menu, GroupIds.projects, ProjectLabels.getProjectListLabel2());
        this.addItem(menu, GroupIds.transactions, TransactionsViewLabels.getShowTransactionsDescription());
        MenuContributors.addWindowItems(menu, this.titles);
        // The returned item is handed straight to MaximizeViewAction.apply and
        // HideViewAction.apply for further setup instead of chained setters.
        MaximizeViewAction.apply(this.addItem(menu, ActionIds.maximizeView, "Maximize View"));
        HideViewAction.apply(this.addItem(menu, ActionIds.hideView, "Hide View"));
        menu.addSeparator();
        // The five view items share fixed second and fourth setKeys values and step the first and
        // third from 49 to 53, one per view. The perspective items below reuse 49 and 50 with
        // other second and fourth values, so the bindings stay distinct.
        this.addItem(menu, ActionIds.directories, "Directories").setKeys(49, 4325376, 49, 393216);
        this.addItem(menu, ActionIds.files, "Files").setKeys(50, 4325376, 50, 393216);
        this.addItem(menu, ActionIds.output, "Output").setKeys(51, 4325376, 51, 393216);
        this.addItem(menu, ActionIds.changes, "Changes").setKeys(52, 4325376, 52, 393216);
        this.addItem(menu, ActionIds.transactionsView, "Transactions").setKeys(53, 4325376, 53, 393216);
        menu.addSeparator();
        this.addItem(menu, ActionIds.mainPerspective, "Main Perspective").setKeys(49, 4259840, 49, 327680).setIcon(Icons.mainIcon(), "Main", "Switch to the 'Main' perspective.");
        this.addItem(menu, ActionIds.reviewPerspective, "Review Perspective").setKeys(50, 4259840, 50, 327680).setIcon(Icons.reviewIcon(), "Review", "Switch to 'Review' perspective.");
        this.addItem(menu, ActionIds.perspectiveList, PerspectiveLabels.getPerspectiveLabel());
        menu.addSeparator();
        menu.addMenuLink("windows");
        return menu;
    }

    /**
     * Help menu: topics with a handler from HelpKeys, support, updates, release notes and
     * feedback. Registration and about are added only when Platform.isIdea() is false, with no
     * separator before them.
     */
    private ActionState2 buildHelpMenu() {
        ActionState2 help = new ActionState2(MenuNames.help());
        // HelpKeys supplies the key, the label and the handler for this item.
        this.addItem(help, HelpKeys.topicsKey, HelpKeys.topicsLabel).setHandler(HelpKeys.topicsHandler);
        help.addSeparator();
        // Only the third setKeys value is non-zero here.
        this.addItem(help, ActionIds.helpTopics, "Help Topics").setKeys(0, 0, 16777226, 0);
        this.addItem(help, ActionIds.contactSupport, SupportFeedbackAction.getContactSupportLabel());
        help.addSeparator();
        this.addItem(help, ActionIds.checkForUpdates, HelpLabels.getCheckForUpdatesLabel());
        this.addItem(help, ActionIds.helpAbout, HelpLabels.getHelpAboutLabel());
        help.addSeparator();
        this.addItem(help, ActionIds.releaseNotes, AppMenuLabels.getReleaseNotesLabel());
        help.addSeparator();
        this.addItem(help, ActionIds.feedback, FeedbackLabels.getFeedbackLabel());
        this.addItem(help, ActionIds.checkUpdates, CheckUpdatesLabels.getCheckUpdatesLabel());
        if (!Platform.isIdea()) {
            // The title comes from the field LicenseEntry.entry rather than a method call.
            this.addItem(help, ActionIds.registration, LicenseEntry.entry);
            this.addItem(help, ActionIds.about, AboutStrings.getAboutTitle());
        }

        return help;
    }

    /**
     * Debug menu with literal titles and no keys, kinds or icons.
     */
    private ActionState2 buildDebugMenu() {
        ActionState2 menu = new ActionState2("Debug");
        this.addItem(menu, ActionIds.logFileMonitor, "Log File Monitor Events");
        this.addItem(menu, ActionIds.threadDumps, "Create Periodical Thread Dumps");
        menu.addSeparator();
        this.addItem(menu, ActionIds.heapDump, "Create Heap Dump");
        this.addItem(menu, ActionIds.runGc, "Run GC");
        menu.addSeparator();
        this.addItem(menu, ActionIds.throwVisible, "Throw Visible Exception");
        this.addItem(menu, ActionIds.throwSilent, "Throw Silent Exception");
        this.addItem(menu, ActionIds.allocateRam, "Allocate RAM");
        this.addItem(menu, ActionIds.endlessOperation, "Start Endless Operation");
        return menu;
    }
}
