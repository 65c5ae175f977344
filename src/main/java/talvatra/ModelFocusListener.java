package talvatra;

/**
 * Turns each focus change into a selection-changed event on the entries model. The model's results
 * depend on which component has focus.
 */
class ModelFocusListener implements FocusChangeListener {
  final RevisionEntriesModel model;

  ModelFocusListener(RevisionEntriesModel model) {
    this.model = model;
  }

  @Override
  public void focusedComponentChanged() {
    model.fireSelectionChanged();
  }
}
