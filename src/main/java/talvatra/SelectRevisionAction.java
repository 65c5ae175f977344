/*
 * Select button of RevisionEditor: running it passes itself to the range holder as context, and
 * any Long later consumed is written into the editor, which then fires changed.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SelectRevisionAction extends ActionButton implements Consumer {

  private final ReferenceHolder rangeListener;
  private final RevisionEditor editor;

  public SelectRevisionAction(RevisionEditor editor, ReferenceHolder rangeListener) {
    super(MenuIds.getIcon(), Localizer.translate("Select"));

    this.rangeListener = rangeListener;
    this.editor = editor;
  }

  @Override
  protected void run() {
    this.rangeListener.setContext(this);
  }

  public void onRevisionSelected(@NotNull Long revision) {
    this.editor.setRevision(revision);
    this.editor.fireChanged();
  }

  @Override
  public void consume(@NotNull Object object) {
    // Input that is not a Long fails with ClassCastException.
    onRevisionSelected((Long)object);
  }

}
