/*
 * Lets the user choose either HEAD or a numbered revision, using two grouped radio buttons and a
 * spinner that is enabled only while the numbered option is checked. With a ReferenceHolder
 * supplied, a select button hands off to a range picker, and the holder's value becomes a peg that
 * caps the entered number. Programmatic updates set the updating flag so editorChanged ignores the
 * events they cause, while user changes refresh state and fire changed. parseRevision is the
 * single reader: null means HEAD, otherwise it returns the spinner value checked against the peg.
 */
package talvatra;

import java.util.Objects;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RevisionEditor extends FieldGroup implements EditorListener, ValidatingPanel {

  private final Composite container;

  /**
   * The HEAD option: built with the head label, and while it is checked parseRevision returns
   * null.
   */
  private final RadioButton revisionField;
  /**
   * The numbered option: while it is checked the spinner's value is the revision.
   */
  private final RadioButton pegRevisionField;

  private final SpinnerField revisionSpinner;
  private final ActionButton selectAction;

  /**
   * Null for editors from createSimple; then there is no select button, getRange returns null and
   * no peg bound applies.
   */
  @Nullable
  private final ReferenceHolder rangeListener;

  private boolean editable = true;
  /**
   * True while setRevision or setRange change widgets, so editorChanged drops the events those
   * changes raise instead of refreshing and firing again.
   */
  private boolean updating;

  public static RevisionEditor createWithListener(String label, ReferenceHolder rangeListener, @NotNull Composite parent, @Nullable String idPrefix) {
    // Labels the options HEAD and Revision and, given a holder, adds the select button wired to
    // it.
    return new RevisionEditor(label, rangeListener, LoginStrings.getHeadRevisionName(), LoginStrings.getRevisionName(), parent, idPrefix);
  }

  public static RevisionEditor createSimple(String header, String pegRevisionLabel, @NotNull Composite parent) {
    // No holder, so no select button and no peg; the numbered option's label is custom and is
    // translated in the constructor.
    return new RevisionEditor(header, null, LoginStrings.getHeadRevisionName(), pegRevisionLabel, parent, null);
  }

  private RevisionEditor(String header, ReferenceHolder rangeListener,
                         String revisionLabel, String pegRevisionLabel, @NotNull Composite parent, @Nullable String idPrefix) {
    super(header, parent);
    this.rangeListener = rangeListener;

    this.container = SwtUtil.newComposite(parent);

    RadioButtonGroup group = new RadioButtonGroup();
    this.revisionField = new RadioButton(revisionLabel, group, this.container);
    // Widget names combine idPrefix with the label, giving each control its own name.
    EditorEvent.setName(this.revisionField, idPrefix + "-" + this.revisionField.getLabel());

    this.pegRevisionField = new RadioButton(TextFactory.translate(pegRevisionLabel), group, this.container);
    EditorEvent.setName(this.pegRevisionField, idPrefix + "-" + this.pegRevisionField.getLabel());

    Composite revisionContainer = SwtUtil.newComposite(this.container);

    this.revisionSpinner = new SpinnerField(null, revisionContainer, 1, Integer.MAX_VALUE);
    TextField textField = this.revisionSpinner.getTextField();
    EditorEvent.setName(textField, idPrefix + "-" + textField.getName());

    // Listening to the text lets typing reach editorChanged and be fired onward.
    textField.addListener(this);

    // Two layouts: the text field alone, or the text field together with the select button created
    // here.
    if (rangeListener == null) {
      GridBuilder gridBuilder = GridBuilder.of(revisionContainer);
      gridBuilder.newRow();
      gridBuilder.expand();
      gridBuilder.add(textField.getControl(), 0, 0, 1, 1, false, true, false, true);

      this.selectAction = null;
    } else {
      this.selectAction = new SelectRevisionAction(this, rangeListener);
      Button button = this.selectAction.createButton(revisionContainer);

      GridBuilder gridBuilder = GridBuilder.of(revisionContainer);
      gridBuilder.expand();
      gridBuilder.stretch();
      gridBuilder.expand();
      gridBuilder.newRow();
      gridBuilder.add(textField.getControl(), 0, 0, 1, 1, false, true, false, true);
      gridBuilder.add(button, 0, 2);
    }

    textField.grow();

    // HEAD is the starting choice; it is selected before the listeners are attached, so this
    // initial choice is not reported through editorChanged.
    this.revisionField.select();
    this.revisionField.addListener(this);

    this.pegRevisionField.addListener(this);

    GridBuilder gridBuilder = GridBuilder.of(this.container);
    gridBuilder.spacing();
    gridBuilder.indent();
    gridBuilder.spacing();
    gridBuilder.stretch();
    gridBuilder.spacing();
    gridBuilder.newRow();
    gridBuilder.add(this.revisionField.getControl(), 0, 0, 1, 1, false, true, false, true);
    gridBuilder.add(this.pegRevisionField.getControl(), 0, 2, 1, 1, false, true, false, true);
    gridBuilder.add(revisionContainer, 0, 4);

    // Disables the spinner and select button to match the HEAD selection.
    refreshState();
  }

  @Override
  @NotNull
  public Control getControl() {
    return this.container;
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    if (this.updating) {
      return;
    }

    // Switching options re-enables controls and moves focus to the spinner or the radio; text
    // edits only fire changed.
    if (event == this.revisionField || event == this.pegRevisionField) {
      refreshState();
      setFocus();
    }

    fireChanged();
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    // Only the spinner's text is checked, while a revision number is chosen. A ConfigException becomes a message the user can read.
    if (event == this.revisionSpinner.getTextField() && this.pegRevisionField.isSelected()) {
      try {
        this.revisionSpinner.validate();
      } catch (ConfigException e) {
        throw new ValidationException("Please enter a valid revision.");
      }
    }
  }

  @Override
  public void populate(@NotNull OptionsModel optionsModel) {
    this.revisionField.populate(optionsModel);
    this.pegRevisionField.populate(optionsModel);

    // Only editors with a select button contribute its option.
    if (this.selectAction != null) {
      optionsModel.add(this.selectAction.getOption());
    }
  }

  @Override
  protected void updateEnabled() {
    boolean enabled = isEnabled();

    getRoot().setEnabled(enabled);

    // When not editable, the choice is forced: HEAD while enabled, neither option while disabled.
    if (this.editable) {
      RadioButton.toggle(enabled, this.revisionField, this.pegRevisionField);
    } else {
      this.pegRevisionField.setSelected(false);
      this.revisionField.setSelected(enabled);
    }

    // The spinner needs all three: the editor enabled, editable, and the numbered option checked.
    this.revisionSpinner.setEnabled(enabled && this.editable && this.pegRevisionField.isChecked());

    if (this.selectAction != null) {
      this.selectAction.setEnabled(enabled && this.editable);
    }
  }

  @Override
  public void setFocus() {
    // Focus goes to the spinner while a number is being entered, otherwise to the group's default.
    if (this.pegRevisionField.isChecked()) {
      this.revisionSpinner.setFocus();
    } else {
      super.setFocus();
    }
  }

  public Control getFocusControl() {
    if (this.pegRevisionField.isChecked()) {
      return this.revisionSpinner.getTextField().getControl();
    }

    return this.revisionField.getControl();
  }

  @Nullable
  public Long getRevision() {
    try {
      // The empty field name only prefixes error text, which is discarded here, so invalid input
      // and HEAD both yield null.
      return parseRevision("");
    } catch (ValidationException e) {
      return null;
    }
  }

  public void setRevision(@Nullable Long revision) {
    this.updating = true;

    try {
      try {
        // Returns early when the value already matches, leaving the radios untouched; an
        // unparsable current value counts as different.
        if (Objects.equals(revision, parseRevision(""))) {
          return;
        }
      } catch (ValidationException e) {
        // ignore
      }

      if (revision != null) {
        // The spinner holds an int, so the Long is narrowed with intValue.
        this.revisionSpinner.setValue(revision.intValue());
        this.pegRevisionField.select();
      } else {
        this.revisionField.select();
      }

      refreshState();
    } finally {
      this.updating = false;
    }
  }

  public void setRange(SvnRevision range) {
    this.updating = true;

    try {
      // Null and HEAD are treated alike: the HEAD option is checked and the holder receives the
      // same range.
      boolean head = range == null || range == SvnRevision.HEAD;
      this.revisionField.setSelected(head);

      // A concrete range selects the numbered option and enables its controls.
      if (!head) {
        this.pegRevisionField.select();
        refreshState();
      }

      if (this.rangeListener != null) {
        this.rangeListener.setValue(range);
      }

      try {
        Long revision = parseRevision("");
        
        Long toRevision = SvnRevision.valueOr(range, revision);
        // The spinner moves to toRevision when the current number is missing or above it; for
        // example, current 120 with toRevision 100 sets 100, while current 80 is kept.
        if ((revision == null && toRevision != null) || (revision != null && toRevision != null && revision > toRevision)) {
          // avoid the invalid revision to spinner field
          setRevision(toRevision);
        }
      } catch (ValidationException e) {
        // ignore
      }
    } finally {
      this.updating = false;
    }
  }

  public void setEditable(boolean editable) {
    // Skips the refresh when nothing changes; otherwise updateEnabled reapplies the widget states.
    if (this.editable == editable) {
      return;
    }

    this.editable = editable;
    updateEnabled();
  }

  @Nullable
  public SvnRevision getRange() {
    // Null when there is no holder or HEAD is checked, so a bound applies only to numbered
    // choices.
    if (this.rangeListener == null) {
      return null;
    }

    if (this.revisionField.isChecked()) {
      return null;
    }

    return this.rangeListener.getValue();
  }

  public void reset() {
    // Returns to HEAD with an empty spinner and clears any range held.
    this.revisionField.select();
    this.revisionSpinner.setValue((Integer) null);
    
    if (this.rangeListener != null) {
      this.rangeListener.setValue(null);
    }
  }

  @Nullable
  public Long parseRevision(String fieldName) throws ValidationException {
    if (this.revisionField.isChecked()) {
      return null;
    }

    Long peg = SvnRevision.valueOr(getRange(), null);    
    if (peg != null) {
      // A peg value exists only with the peg radio selected, which enables the spinner while the
      // editor is enabled and editable.
      Preconditions.checkState(!isEnabled() || !this.editable || this.revisionSpinner.isEnabled());
    }
    
    int revision = this.revisionSpinner.parse(fieldName);

    // For example, with peg 100 an entry of 150 throws, while an entry of 100 returns 100.
    if (peg != null && peg < revision) {
      throw new ValidationException(fieldName + " The revision must be less or equal than the peg-revision.");
    }

    return new Long(revision);
  }

  public void bind(FieldBinder binder) {
    // The HEAD radio is not bound; only the numbered option and the spinner text are.
    binder.bind(this.pegRevisionField, this);
    binder.bind(this.revisionSpinner.getTextField(), this);
  }

  @Nullable
  public String getText() {
    // Raw spinner text, unparsed, returned even while HEAD is chosen.
    return this.revisionSpinner.getTextField().getText();
  }

  /**
   * Unlike updateEnabled, this ignores the enabled and editable flags and follows only the
   * numbered option.
   */
  private void refreshState() {
    boolean pegChecked = this.pegRevisionField.isChecked();

    this.revisionSpinner.setEnabled(pegChecked);

    if (this.selectAction != null) {
      this.selectAction.setEnabled(pegChecked);
    }
  }

}
