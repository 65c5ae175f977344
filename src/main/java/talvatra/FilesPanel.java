/*
 * Builds the Files panel of the project window: a top strip holding the table filters, the quick
 * filter and the tools menu button, and a table whose columns show the state of each working copy
 * entry. Both parts read the owner's fileTable model, so the owner must create fileTable before
 * this panel builds its contents. In return the panel gives the owner its toolsMenuContainer and
 * hands its finished table to the model.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class FilesPanel extends PanelBase {
  final ProjectWindow owner;

  FilesPanel(ProjectWindow owner, String key, String label, ItemKindSource kindSource) {
    super(key, label, kindSource);
    this.owner = owner;
  }

  @NotNull
  @Override
  protected Control createPanelContents(@NotNull Composite parent) {
    final Composite contents = SwtUtil.createComposite(parent);
    final Control quickFilter = this.owner.fileTable.getModel().
        createQuickFilter(this.owner.appSettings, true, contents);
    final Control tableFilters = this.owner.fileTable.getModel().
        createTableFilters(
        this.owner.projectFactory.getSettingsData().getRoot(),
        contents);
    
    // The container is stored on the owner because ProjectWindow.populateToolsMenu later fills its
    // menu through this field.
    this.owner.toolsMenuContainer = MenuContainer.create(contents);

    // The strip has six slots: preferred, gap, preferred, gap, preferred, fill. The three controls
    // take slots 0, 2 and 4, so the gaps stay empty and the last slot absorbs spare width.
    final GridBuilder gridLayout = GridBuilder.create(contents);
    gridLayout.addPreferred();
    gridLayout.addGap();
    gridLayout.addPreferred();
    gridLayout.addGap();
    gridLayout.addPreferred();
    gridLayout.addFill();

    gridLayout.add(tableFilters, 0, 0, 1, 1, false, true, false, true);
    gridLayout.add(quickFilter, 0, 2, 1, 1, false, true, false, true);
    gridLayout.add(this.owner.toolsMenuContainer.getControl(), 0, 4, 1, 1, false, true, false, true);

    return contents;
  }

  @NotNull
  @Override
  protected Control createTableContents(@NotNull Composite parent) {
    final ColumnTable ct = ColumnTable.create(parent);
    final SettingsData settings = this.owner.projectFactory.getSettingsData();

    final TimeSettings timeSettings = this.owner.projectFactory.getTimeSettings();
    // The online flag is read only once, while the table is built. The remote state, change set,
    // changelist and merge info columns exist only if the view context was enabled at that moment;
    // a later change neither adds nor removes them.
    boolean isOnline = this.owner.getViewContext().isEnabled();
    final ColumnPanel columns = new ColumnPanel(true, ct.getTable());
    columns.setMultiSelection(false);

    columns.addColumn(new StatusColumn(settings.getRoot(), ToolBars.getIconProvider(parent)), true, 200);
    columns.addColumn(new RevisionColumn(), true, 75);
    columns.addColumn(new LocalStateColumn(), true, 100);

    if (isOnline) {
      columns.addColumn(new RemoteStateColumn(), true, 100);
      columns.addColumn(new ChangeSetColumn(ColumnTitles.changeSetTitle(), this.owner), true, 75);
    }

    columns.addColumn(new NeedsLockColumn(), false);
    columns.addColumn(new LastRevisionColumn(), false);
    columns.addColumn(new CommittedDateColumn(timeSettings), false);
    columns.addColumn(new LastAuthorColumn(), false);
    columns.addColumn(new MimeTypePropertyKind(), false);
    columns.addColumn(new EolStylePropertyKind(), false);
    columns.addColumn(new KeywordsPropertyKind(), false);
    columns.addColumn(new ExecutablePropertyKind(), false);
    columns.addColumn(new CopyFromColumn(new CopyFromFormatter(this.owner)), true, 100);
    columns.addColumn(new ExtensionColumn(), false);
    columns.addColumn(this.owner.selectionState.createColumn(), true, 300);
    columns.addColumn(new LocalTimeColumn(timeSettings), false);
    columns.addColumn(new AttributesColumn(), false);
    columns.addColumn(new FileSizeColumn(), false);

    if (isOnline) {
      columns.addColumn(new ChangelistColumn(this.owner.getTagBranchLayouts()), true);
      columns.addColumn(new MergeInfoProperty(), false);
    }

    columns.setOverlayFactory(this.owner.createBusyOverlay());
    columns.setMinimumSize(new Point(300, 150));
    // The table initially sorts by the local state column alone.
    columns.setSortOrder(new ColumnSort[]{new ColumnSort(LocalStateColumn.title, false)});
    columns.build();
    // This runs after build so that the model receives the finished table with all of its columns
    // in place.
    this.owner.fileTable.getModel().setFileTable(ct.getTable());

    Composite contents = ct.getComposite();

    return contents;
  }

  /**
   * Each selection is a one-element set: here the model's current table filter, and in
   * getSecondSelection the application's filter.
   */
  @Override
  protected Set getFirstSelection() {
    return Collections.singleton(owner.fileTable.getModel().getTableFilter());
  }

  @Override
  protected Set getSecondSelection() {
    return Collections.singleton(owner.appSettings.getFilter());
  }
}
