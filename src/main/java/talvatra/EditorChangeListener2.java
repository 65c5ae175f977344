/*
 * Turns any editor change into a change notice for the URL chooser model. The stored listener
 * receives the model, not the event, so listeners see the same source whatever editor fired.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class EditorChangeListener2 implements EditorListener {
  final ModelChangeListener listener;
  final UrlChooserModel action;

  EditorChangeListener2(UrlChooserModel action, ModelChangeListener listener) {
    this.action = action;
    this.listener = listener;
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    if (event == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      this.listener.notifyChanged(this.action);
    }
  }
}
