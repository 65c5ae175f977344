/*
 * Builds the commit settings page from three grouped sections (committable items, commit message
 * and missed-file warnings) plus an optional case-change check box, and moves values between those
 * widgets and a CommitOptions object. createControl must run first, because it creates every
 * widget field. After that, loadOptions registers the widgets with an OptionsModel, showSettings
 * copies the options into the widgets and readSettings copies them back. Listeners keep two
 * enabling rules: the empty-parents box follows the remove-parents box, and a
 * LineLengthStateUpdater ties the guide box and limit spinner to the font box. The case-change box
 * exists only when FeatureFlags allows it, so each use of it is null-checked.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

final class CommitOptionsPage implements EditorListener, SettingsPage {
  private final ViewContext context;

  private CheckBox showDirectoryBox;
  private CheckBox skipChangeSetBox;
  private CheckBox addUnversionedBox;
  private CheckBox removeMissingBox;
  private CheckBox detectMovesBox;
  private CheckBox removeParentsBox;
  private CheckBox removeEmptyParentsBox;
  private CheckBox remindBox;
  private CheckBox trimWhitespacesBox;
  private CheckBox warnCaseChangedBox;
  /**
   * These three widgets are package-private because LineLengthStateUpdater reads them directly to
   * apply its enabling rule.
   */
  CheckBox useFontBox;
  CheckBox showLineLengthBox;
  SpinnerField lineLengthSpinner;
  private SpinnerField maxMessagesSpinner;
  private RadioGroup missedCheckRadio;

  public CommitOptionsPage(ViewContext context) {
    this.context = context;
  }

  @Override
  public String getTitle() {
    return UiStrings.getCommitPageTitle();
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite parent) {
    Composite composite = WidgetFactory.createComposite(parent);

    Control commitItems = createItemGroup(composite);
    Control commitMessage = createMessageGroup(composite);
    // Stays null when the feature flag is off; the layout below and loadOptions, showSettings and
    // readSettings all branch on that null.
    this.warnCaseChangedBox = FeatureFlags.isCaseChangeWarningAvailable() ? new CheckBox(CommitOptionLabels.getWarnCaseChangedLabel(), composite) : null;
    Control missedCheck = createMissedCheckGroup(composite);
    // Added after createItemGroup has already synced the empty-parents box once; from here on
    // editorChanged keeps it in step with later changes.
    this.removeParentsBox.addListener(this);

    // The sections go in rows 0, 2 and 4 with gaps in rows 1 and 3. The else branch puts the
    // case-change box in row 4 after the second gap and moves the missed-check group to row 6,
    // after a small gap.
    if (this.warnCaseChangedBox == null) {
      GridBuilder outerGrid = GridBuilder.create(composite);
      outerGrid.addFillColumn();
      outerGrid.addRow();
      outerGrid.addGap();
      outerGrid.addRow();
      outerGrid.addGap();
      outerGrid.addRow();
      outerGrid.add(commitItems, 0, 0);
      outerGrid.add(commitMessage, 2, 0);
      outerGrid.add(missedCheck, 4, 0);
    }
    else {
      GridBuilder outerGrid = GridBuilder.create(composite);
      outerGrid.addFillColumn();
      outerGrid.addRow();
      outerGrid.addGap();
      outerGrid.addRow();
      outerGrid.addGap();
      outerGrid.addRow();
      outerGrid.addSmallGap();
      outerGrid.addRow();
      outerGrid.add(commitItems, 0, 0);
      outerGrid.add(commitMessage, 2, 0);
      outerGrid.add(this.warnCaseChangedBox.getControl(), 4, 0);
      outerGrid.add(missedCheck, 6, 0);
    }

    return composite;
  }

  @Override
  public void loadOptions(@NotNull OptionsModel options) {
    // Committable items
    this.showDirectoryBox.register(options);
    this.skipChangeSetBox.register(options);
    this.addUnversionedBox.register(options);
    this.removeMissingBox.register(options);
    this.detectMovesBox.register(options);
    this.removeParentsBox.register(options);
    this.removeEmptyParentsBox.register(options);

    // Commit Message
    this.useFontBox.register(options);
    this.showLineLengthBox.register(options);
    this.lineLengthSpinner.register(options);
    this.remindBox.register(options);
    this.maxMessagesSpinner.register(options);
    this.trimWhitespacesBox.register(options);
    if (this.warnCaseChangedBox != null) {
      this.warnCaseChangedBox.register(options);
    }

    // Missed Checks
    this.missedCheckRadio.register(options);
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    // Only changes to the remove-parents box matter here. The event is compared by identity with
    // the box object itself, and events from other sources are ignored.
    if (event == this.removeParentsBox) {
      this.updateRemoveEmptyEnabled();
    }
  }

  /**
   * Requires createControl to have run. The missed-check radio receives DIRECTORIES_UP when the
   * options never had a value, because getMissedCheck substitutes it.
   */
  public void showSettings(CommitOptions options) {
    // Committable items
    this.showDirectoryBox.setSelected(options.isShowDirectoryPage());
    this.skipChangeSetBox.setSelected(options.isSkipChangeSetEntries());
    this.addUnversionedBox.setSelected(options.isAddUnversionedFiles());
    this.removeMissingBox.setSelected(options.isRemoveMissingFiles());
    this.detectMovesBox.setSelected(options.isDetectMoves());
    this.removeParentsBox.setSelected(options.isRemoveRemovedParents());
    this.removeEmptyParentsBox.setSelected(options.isRemoveEmptyParents());

    // Commit Message
    this.useFontBox.setSelected(options.isUseConfiguredFont());
    this.showLineLengthBox.setSelected(options.isShowLineLengthGuide());
    this.lineLengthSpinner.setValue(options.getLineLengthLimit());
    this.remindBox.setSelected(options.isRemindCommitMessage());
    this.trimWhitespacesBox.setSelected(options.isTrimWhitespaces());
    this.maxMessagesSpinner.setValue(options.getMaxCommitMessages());
    if (this.warnCaseChangedBox != null) {
      this.warnCaseChangedBox.setSelected(options.isWarnCaseChanged());
    }

      // Missed Checks
      this.missedCheckRadio.select(options.getMissedCheck());
  }

  /**
   * The spinner value passes through setMaxCommitMessages and its clamp. The radio selection is
   * cast to DepthOption, which holds because createMissedCheckGroup adds only DepthOption values
   * as choices. Without the case-change box, warnCaseChanged keeps whatever value the options
   * already had.
   */
  public void readSettings(CommitOptions options) throws ConfigException {
    // Commit Message
    options.setUseConfiguredFont(this.useFontBox.isSelected());
    options.setShowLineLengthGuide(this.showLineLengthBox.isSelected());
    options.setLineLengthLimit(this.lineLengthSpinner.getValue());
    options.setRemindCommitMessage(this.remindBox.isSelected());
    options.setTrimWhitespaces(this.trimWhitespacesBox.isSelected());
    options.setMaxCommitMessages(this.maxMessagesSpinner.getValue());
    if (this.warnCaseChangedBox != null) {
      options.setWarnCaseChanged(this.warnCaseChangedBox.isSelected());
    }

    // Missed Check
    options.setMissedCheck((DepthOption)this.missedCheckRadio.getSelection());

    // Committable items
    options.setShowDirectoryPage(this.showDirectoryBox.isSelected());
    options.setSkipChangeSetEntries(this.skipChangeSetBox.isSelected());
    options.setAddUnversionedFiles(this.addUnversionedBox.isSelected());
    options.setRemoveMissingFiles(this.removeMissingBox.isSelected());
    options.setDetectMoves(this.detectMovesBox.isSelected());
    options.setRemoveRemovedParents(this.removeParentsBox.isSelected());
    options.setRemoveEmptyParents(this.removeEmptyParentsBox.isSelected());
  }

  /**
   * Adds one radio choice for each of four DepthOption values. The grid gives the group a title
   * row built from the same ChoiceModel, then a fill row that holds the radio group.
   */
  private Control createMissedCheckGroup(Composite parent) {
    Composite group = WidgetFactory.createComposite(parent);

    ChoiceModel optionsModel = new ChoiceModel();

    this.missedCheckRadio = RadioGroup.create(CommitOptionLabels.getFileCommitsTitle(), optionsModel, group);
    this.missedCheckRadio.addChoice(CommitOptionLabels.getNoMissedWarningLabel(), DepthOption.OFF);
    this.missedCheckRadio.addChoice(CommitOptionLabels.getWarnUpToRootLabel(), DepthOption.DIRECTORIES_UP);
    this.missedCheckRadio.addChoice(CommitOptionLabels.getWarnAnyDirectoriesLabel(), DepthOption.DIRECTORIES_ONLY);
    this.missedCheckRadio.addChoice(CommitOptionLabels.getWarnAnyDirectoriesOrFilesLabel(), DepthOption.DIRECTORIES_AND_FILES);

    GridBuilder builder = GridBuilder.create(group);
    builder.addPrefColumn();
    builder.addColumnGap();
    builder.addFillColumn();
    builder.addTitleRow(0, optionsModel);
    builder.addFillRow();
    builder.add(this.missedCheckRadio, 0, 0, 2, 1);

    return group;
  }

  private Control createMessageGroup(Composite parent) {
    Composite group = WidgetFactory.createComposite(parent);

    // The line-length widgets get their own nested composite and grid, and the returned builder is
    // then placed in this grid as a single cell spanning three columns.
    GridBuilder lineLengthBuilder = this.createLineLengthGroup(WidgetFactory.createComposite(group));

    this.remindBox = new CheckBox(CommitOptionLabels.getRemindCommitMessageLabel(), group);
    this.trimWhitespacesBox = new CheckBox(CommitOptionLabels.getTrimWhitespacesLabel(), group);
    // Offers 10 to 50, the same bounds CommitOptions uses for this count.
    this.maxMessagesSpinner = new SpinnerField(CommitOptionLabels.getRememberUpToLabel(), group, 10, 50);
    Label label2 = WidgetFactory.createLabel(CommitOptionLabels.getEnteredMessagesLabel(), group);

    GridBuilder builder = GridBuilder.create(group);
    builder.addPrefColumn();
    builder.addColumnGap();
    builder.addPrefColumn();
    builder.addColumnGap();
    builder.addGrowColumn();
    builder.add(lineLengthBuilder, builder.addRow(), 0, 1, 3);
    builder.addSmallGap();
    builder.add(this.remindBox, builder.addRow(), 0, 1, 5);
    builder.addSmallGap();
    builder.add(this.trimWhitespacesBox, builder.addRow(), 0, 1, 5);
    builder.addSmallGap();

    // The spinner sits in column 0 and getLastRow places the trailing label in column 4 of the
    // same row, so the row reads "Remember up to [n] entered commit messages".
    builder.add(this.maxMessagesSpinner.getControl(), builder.addRow(), 0);
    builder.add(label2, builder.getLastRow(), 4, false, true, false, false);

    return group;
  }

  private GridBuilder createLineLengthGroup(Composite group) {
    this.useFontBox = new CheckBox("Use font configured in User Interface > Built-in Text Editors", group);
    this.showLineLengthBox = new CheckBox("Show line length guides (only useful for monospaced-font)", group);
    this.lineLengthSpinner = new SpinnerField("Limit", group, 10, 500);

    // The updater applies the enabling rule in its constructor, so all three fields above must
    // already be assigned when it is created.
    LineLengthStateUpdater listener = new LineLengthStateUpdater(this);
    this.useFontBox.addListener(listener);
    this.showLineLengthBox.addListener(listener);

    // Two indent columns step the items in: the font box starts at column 0 and spans 5, the guide
    // box starts at column 1 and spans 4, and the spinner sits at column 2.
    GridBuilder builder = new GridBuilder(group);
    builder.addIndentColumn();
    builder.addIndentColumn();
    builder.addPrefColumn();
    builder.addColumnGap();
    builder.addFillColumn();
    builder.add(this.useFontBox, builder.addRow(), 0, 1, 5);
    builder.addSmallGap();
    builder.add(this.showLineLengthBox, builder.addRow(), 1, 1, 4);
    builder.addSmallGap();
    builder.add(this.lineLengthSpinner.getControl(), builder.addRow(), 2);

    return builder;
  }

  private Control createItemGroup(Composite parent) {
    Composite group = WidgetFactory.createComposite(parent);

    CheckBoxFactory checkBoxFactory = new CheckBoxFactory(this.context);
    this.showDirectoryBox = checkBoxFactory.create(CommitOptionLabels.getShowDirectoryPageLabel(), group);

    // The skip box's text depends on whether the view context uses change sets.
    String changeSetLabel = this.context.usesChangeSets()
                            ? CommitOptionLabels.getSkipChangeSetLabel()
                            : Messages.getSkipChangelistEntriesLabel();
    this.skipChangeSetBox = checkBoxFactory.create(changeSetLabel, group);
    this.addUnversionedBox = checkBoxFactory.create(CommitOptionLabels.getAddUnversionedLabel(), group);
    this.removeMissingBox = checkBoxFactory.create(CommitOptionLabels.getRemoveMissingLabel(), group);
    this.detectMovesBox = checkBoxFactory.create(CommitOptionLabels.getDetectMovesLabel(), group);

    this.removeParentsBox = checkBoxFactory.create(CommitOptionLabels.getRemoveParentsLabel(), group);
    this.removeEmptyParentsBox = checkBoxFactory.create(CommitOptionLabels.getRemoveEmptyParentsLabel(), group);
    // Must follow the creation of both parent boxes. It sets the first enabled state before any
    // listener is attached, which happens in createControl.
    this.updateRemoveEmptyEnabled();

    // The grid has three columns (two indents and a fill) and nine content rows at even indices 0
    // to 16. The first separator is a full gap, which sets the directory-page box apart from the
    // rest; the others are small gaps.
    GridBuilder builder = GridBuilder.create(group);
    builder.addIndentColumn();
    builder.addIndentColumn();
    builder.addFillColumn();
    builder.addRow();
    builder.addGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    builder.addSmallGap();
    builder.addRow();
    // Headers span all three columns, and the options under them start at column 1.
    builder.add(this.showDirectoryBox, 0, 0, 1, 3);
    builder.add(SectionHeader.create(CommitOptionLabels.getScanningNote(), group), 2, 0, 1, 3, true, true, true, false);
    builder.add(this.skipChangeSetBox, 4, 1, 1, 2);
    builder.add(this.detectMovesBox, 6, 1, 1, 2);
    builder.add(SectionHeader.create(CommitOptionLabels.getSuggestToLabel(), group), 8, 0, 1, 3, true, true, true, false);
    builder.add(this.addUnversionedBox, 10, 1, 1, 2);
    builder.add(this.removeMissingBox, 12, 1, 1, 2);
    builder.add(this.removeParentsBox, 14, 1, 1, 2);
    // This box starts at column 2, one step deeper than remove-parents, because it depends on that
    // box.
    builder.add(this.removeEmptyParentsBox, 16, 2);

    return group;
  }

  private void updateRemoveEmptyEnabled() {
    // Only the enabled state changes; the selection is kept, so readSettings still stores it while
    // the box is disabled.
    this.removeEmptyParentsBox.setEnabled(this.removeParentsBox.isSelected());
  }
}
