/*
 * An action whose title comes from StatusCacheTexts and which, when performed, opens the status
 * cache dialog with the stored listener, settings and displayer.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class CacheRootsEditor extends Action {

  private final DialogDisplayer shell;
  private final ProgressSink settings;

  /**
   * Null until setStatus is called; perform passes whatever is set, null included, to
   * StatusCachePanel.run.
   */
  private ConnectionErrorListener status;

  public CacheRootsEditor(@NotNull ProgressSink settings, @NotNull DialogDisplayer shell) {

    this.settings = settings;
    this.shell = shell;

    setTitle(StatusCacheTexts.getTitle());
  }

  @Override
  protected void perform() {
    StatusCachePanel.run(this.status, this.settings, this.shell);
  }

  public void setStatus(ConnectionErrorListener status) {
    this.status = status;
  }
}
