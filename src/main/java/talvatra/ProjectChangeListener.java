/*
 * Rechecks StartPage's OK button whenever one of its four action radio buttons reports a change.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ProjectChangeListener implements EditorListener {

  final StartPage page;

  ProjectChangeListener(StartPage page) {
    this.page = page;
  }

  @Override
  public void editorChanged(@NotNull EditorEvent event) {
    this.page.updateEnablement();
  }

}
