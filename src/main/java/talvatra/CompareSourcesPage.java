/*
 * Wizard page that asks for two repository files or directories to compare, along with a depth and
 * a checkbox. createContent builds the URL selector, the checkbox and the depth chooser, and binds
 * them to the form. validate checks only the selector. commit builds a PatchSpec from the
 * selector, the checkbox state and the depth, and getResult hands it out afterwards.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CompareSourcesPage extends ViewMenuAction implements ValidatingPanel {

  private final PatchUrlsSelector compareSelector;
  private final DepthSelector revisionChooser;
  private final SelectionItem leftSource;
  private final SelectionItem rightSource;
  private final PatchSettingsProvider options;
  private CheckBox infoPanel;

  private PatchSpec result;

  public CompareSourcesPage(SelectionItem defaultLeft, SelectionItem defaultRight, @NotNull ActionContext context,
                            PatchSettingsProvider patchSettings, ConfigurableSource configurable, ViewContext2 viewContext,
                            RepositoryContext3 repositoryContext,
                            DialogDisplayer dialogDisplayer) {
    super("Compare repository files or directories",
        "Select the two repository files or directories and the revision which you want to compare.", context,
        dialogDisplayer);
    this.leftSource = defaultLeft;
    this.rightSource = defaultRight;
    options = patchSettings;

    compareSelector = new PatchUrlsSelector(viewContext, repositoryContext, dialogDisplayer);
    revisionChooser = new DepthSelector(configurable);

    setTitle(Resources.getTitle());
    setOkButtonText(Resources.getCompareActionLabel());
  }

  /**
   * On a second try the selector refreshes its revisions and the checkbox is cleared. This needs
   * createContent to have run first, since it creates infoPanel. The depth is reset to infinity on
   * every call.
   */
  @Override
  protected void updateState(boolean secondTry) {
    compareSelector.refreshRevisions(secondTry);

    if (secondTry) {
      infoPanel.setSelected(false);
    }
    revisionChooser.setDepth(ChangeKind4.INFINITY);
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull Composite parent) {
    Composite res = SwtUtil.createComposite(parent);
    ChoiceModel fields = new ChoiceModel();

    Control selComp = compareSelector.createControl(fields, res);
    compareSelector.setSources(leftSource, rightSource, false, options.getSettings());

    infoPanel = new CheckBox(Resources.getCompareActionLabelText(), res);

    Control revComp = revisionChooser.createControl(fields, res);

    compareSelector.loadState(this.optionsModel);

    // Bound after setSources, so the default sources are in place before the form is first
    // checked; the page itself checks the two locations whenever the form is checked.
    compareSelector.bindTo(getBinder());
    getBinder().bind(infoPanel, this);

    infoPanel.addListener(this.changeListener);
    revisionChooser.addModifyListener(this.changeListener);

    // Place controls
    GridBuilder build = GridBuilder.create(res);

    build.alignColumns(0, fields);
    build.addMinimalSize();
    build.addFillSize();

    build.addGap();
    build.addGrowingSize();

    build.addGap();
    build.addPreferredSize();

    build.addGap();

    build.placeSpanning(selComp, 0, 0, 1, 3);

    build.placeSpanning(revComp, 2, 0, 1, 3);

    build.place(infoPanel, 4, 2);
    return res;
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    // Only the selector's two locations are checked; the checkbox and the depth never fail
    // validation here.
    compareSelector.validate();
  }

  @Override
  protected void commit() {
    // The spec is built from the current selector, checkbox and depth before super.commit runs.
    result = compareSelector.buildSpec(infoPanel.isSelected(), revisionChooser.getDepth());
    super.commit();
  }

  /**
   * Null until commit has run.
   */
  public PatchSpec getResult() {
    return result;
  }

}
