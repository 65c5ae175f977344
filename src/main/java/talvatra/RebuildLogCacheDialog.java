/*
 * Dialog for rebuilding a log cache either fully or from a start revision. A radio group picks the
 * range, and a spinner holds the start revision, which validate keeps at or below the latest known
 * revision. okPressed turns the controls into a start revision and a flag that is true only when
 * "Starting with" is chosen and the cache supports it. RebuildLogCacheTask reads both through the
 * getters.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class RebuildLogCacheDialog extends MultiEditorDialog implements ValidatingPanel {

  /**
   * Used as identities: the selected item is compared against these instances with ==.
   */
  private final static Named2 ALL    = new SimpleLabel("All");
  private final static Named2 STARTING_WITH  = new SimpleLabel("Starting with");

  /**
   * Whether the cache supports starting from a revision. It gates the flag set in okPressed.
   */
  private final boolean  withStartRevision;
  private final long            latestRevision;

  private RadioGroup  rangeCombo;
  private SpinnerField startRevisionField;

  private int       startRevision;
  private boolean startsWithSelected;

  public RebuildLogCacheDialog(boolean withStartRevision, long latestRevision, @NotNull DialogDisplayer monitor) {
    super(2160, Strings.rebuildDialogTitle(), Strings.rebuildDialogMessage(), monitor);
    this.withStartRevision = withStartRevision;
    this.latestRevision    = latestRevision;

    setTitle(Strings.rebuildDialogSubtitle());
    getDescriptionLabel().setText(Strings.rebuildDescription());
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    // Only the start revision field is checked, while "Starting with" is chosen; an entry above the
    // latest revision is rejected, e.g. 120 when the latest is 100.
    if (event == startRevisionField.getTextField() && rangeCombo.getSelected() == STARTING_WITH) {
      // "Starting with" is enabled only when latestRevision > 0, so this holds whenever that
      // option can be chosen.
      Preconditions.check(latestRevision > 0);
      if (startRevisionField.getValueOrError("Please enter the start revision from which the log cache should be rebuild up to the top-most revision.") > latestRevision) {
        throw new ValidationException("Please select the start revision lower than the latest known revision " + latestRevision + ".");
      }
    }
  }

  @Override
  @NotNull
  protected Control createDialogArea(@NotNull Composite parent) {
    Composite composite = SwtUtil.createComposite(parent);

    rangeCombo = RadioGroup.create(Strings.rangeLabel(), composite);
    rangeCombo.add(ALL);
    rangeCombo.add(STARTING_WITH);
    rangeCombo.select(ALL);
    // With no revisions known, such as a latest revision of 0, only "All" can be used.
    rangeCombo.setEnabled(STARTING_WITH, latestRevision > 0);

    // The spinner allows values from 0 up to Integer.MAX_VALUE. The limit of the latest revision
    // is applied in validate.
    startRevisionField = new SpinnerField(null, composite, 0, Integer.MAX_VALUE);

    BindingUtils.bind(rangeCombo, STARTING_WITH,
        BindingUtils.toBinding(startRevisionField.getTextField()));

    registerControls(getBinder());

    rangeCombo.addListener(listener);

    GridBuilder gridBuilder = GridBuilder.create(composite);

    gridBuilder.newRow();

    gridBuilder.endRow();

    gridBuilder.newRow();

    gridBuilder.endRow();

    gridBuilder.newGroup();
    gridBuilder.addSpacer();

    gridBuilder.place(rangeCombo, 0, 0);
    gridBuilder.place(startRevisionField.getControl(), 0, 4, 1, 1, true, true, true, false);

    return composite;
  }

  @Override
  protected void okPressed() {
    // "All" gives 0, and otherwise the spinner value is used, for example 50 when "Starting with"
    // is set to 50.
    startRevision = rangeCombo.getSelected() == ALL ? 0 : startRevisionField.getValue();
    // If the cache cannot start at a revision, the flag stays false even with "Starting with"
    // chosen, while the start revision keeps the spinner value.
    startsWithSelected = rangeCombo.getSelected() == STARTING_WITH && withStartRevision;

    super.okPressed();
  }

  public long getStartRevision() {
    return startRevision;
  }

  public boolean isStartingWithSelected() {
    return startsWithSelected;
  }

  private void registerControls(FieldBinder binder) {
    binder.register(rangeCombo, this);
    binder.register(startRevisionField.getTextField(), this);
  }

}
