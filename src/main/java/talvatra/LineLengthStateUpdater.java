/*
 * Keeps the guide check box enabled only while the font box is selected, and the limit spinner
 * only while both boxes are selected. The rule runs once at construction and again on each editor
 * event.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class LineLengthStateUpdater implements EditorListener {
  final CommitOptionsPage page;

  LineLengthStateUpdater(CommitOptionsPage page) {
    this.page = page;
    this.updateLineLengthState();
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    this.updateLineLengthState();
  }

  private void updateLineLengthState() {
    boolean value = this.page.useFontBox.isSelected();
    this.page.showLineLengthBox.setEnabled(value);
    // For example, with the font box on and the guide box off, the guide box is enabled and the
    // spinner is disabled; with the font box off, both are disabled.
    this.page.lineLengthSpinner.setEnabled(value && this.page.showLineLengthBox.isSelected());
  }
}
