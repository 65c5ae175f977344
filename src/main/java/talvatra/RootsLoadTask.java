/*
 * Loads the current status cache roots in the background and returns a UI-thread action for the
 * outcome. On an I/O error it reports the error and closes the dialog. A null list shows a
 * no-cache message and closes the dialog after it. Otherwise the roots fill the paths editor. Each
 * branch re-enables the controls first.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

class RootsLoadTask implements CommitTask {

  final StatusCachePanel panel;

  RootsLoadTask(StatusCachePanel panel) {
    this.panel = panel;
  }

  @Override
  public EdtAction run(@NotNull ProgressScope scope, @NotNull CancelToken token) {
    // The checkbox is cleared through Environment.runLater, which posts the change to the UI
    // thread instead of making it from this task.
    Environment.runLater(() -> {
      panel.enableCheckbox.setSelected(false);
    }, panel.getFrame());

    List list;
    try {
      list = panel.rootScanner.fetchStates();
    } catch (IOException e) {
      SvnErrorReporter.reportIOException(e, panel.getDisplayer(), StatusCachePanel.LOG);

      return new EdtAction() {
        @Override
        public void runInEdt(DialogDisplayer displayer) {
          panel.setControlsEnabled(true);

          panel.dismiss();
        }
      };
    }

    // Null means no running cache answered, as opposed to an empty list of roots.
    if (list == null) {
      return new EdtAction() {
        @Override
        public void runInEdt(DialogDisplayer displayer) {
          panel.setControlsEnabled(true);

          MessageCommand.create(StatusCacheTexts.getStatusCacheName(), StatusCacheTexts.getNoCacheMessage(), StatusCacheTexts.getServiceHint(), false, displayer)
            .then((CommandContext) result -> panel.dismiss());
        }
      };
    }

    return new EdtAction() {
      @Override
      public void runInEdt(DialogDisplayer displayer) {
        panel.setControlsEnabled(true);

        panel.rootsPanel.setPaths(list);
      }
    };
  }
}
