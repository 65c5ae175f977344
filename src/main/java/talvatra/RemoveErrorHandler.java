/*
 * Reports a failed cache removal through the dialog displayer when it is run on the UI thread.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

class RemoveErrorHandler implements EdtAction {
  final SubversionException exception;
  final RemoveCacheTask task;

  RemoveErrorHandler(final RemoveCacheTask task, final SubversionException exception) {
    this.task = task;
    this.exception = exception;
  }

  @Override
  public void runInEdt(@NotNull final DialogDisplayer dialogs) {
    // Reports the error with the logger of `SvnRunnable`, not a logger of its own.
    SvnErrorReporter.reportSvnError(exception, dialogs, SvnRunnable.LOG);
  }
}
