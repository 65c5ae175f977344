/*
 * Forwards Subversion client notifications to a WorkingCopyRootsCollector. After a command is
 * handled, it schedules a transaction refresh for the working copy roots the collector reports as
 * changed. The notify, finish and exception callbacks only feed the collector. handle runs the
 * collector first and only then reads its changed roots. A refresh is queued only when
 * refreshOnChange is set, some root changed, a project exists and its repository settings enable
 * auto refresh.
 */
package talvatra;

import java.util.Set;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.jetbrains.annotations.NotNull;

final class TransactionRefreshListener extends DefaultContextCallback {
   private static final Logger log = LoggerFactory.getLogger("talvatra.transaction.project.command");
   private final TransactionRefresher refresher;
   private final ProjectProvider projectSource;
   private final WorkingCopyRootsCollector workingCopyRootsCollector;
   private final boolean refreshOnChange;

   public TransactionRefreshListener(@NotNull TransactionRefresher transactionRefresher, @NotNull ProjectProvider projectSource, WorkingCopyProvider workingCopySource, boolean refreshOnChange) {
      this.refresher = transactionRefresher;
      this.projectSource = projectSource;
      this.workingCopyRootsCollector = new WorkingCopyRootsCollector(workingCopySource);
      this.refreshOnChange = refreshOnChange;
   }

   @Override
   public void onNotify(ClientNotifyInformation information) {
      // The check skips building the message string when debug logging is off, since this runs for
      // every notification.
      if (log.isDebugEnabled()) {
         log.debug(information.getPath() + " changed.");
      }

      this.workingCopyRootsCollector.onNotify(information);
   }

   @Override
   public void onFinished() {
      this.workingCopyRootsCollector.onFinished();
   }

   @Override
   public void onException(NotifyEvent event) {
      this.workingCopyRootsCollector.onException(event);
   }

   @Override
   public void handle(TaskMonitor monitor, ClientContext client, ProgressIndicator progress) {
      progress.setText(Localizer.localize("Updating Transactions"));

      this.workingCopyRootsCollector.handle(monitor, client, progress);

      Set changedRoots = this.workingCopyRootsCollector.getChangedRoots();
      if (log.isDebugEnabled()) {
         log.debug("Changed working copy roots: " + changedRoots);
      }

      // Returning from either check below simply drops the refresh; nothing is queued or logged.
      if (!changedRoots.isEmpty() && this.refreshOnChange) {
         Project project = this.projectSource.getProject();
         if (project == null) {
            return;
         }

         if (!project.getDescriptor().getRepositorySettings().isAutoRefreshEnabled()) {
            return;
         }

         // The task captures changedRoots read above and refreshes in REFRESH mode for those roots
         // only. It is handed to Environment.runWhenIdle together with the refresher rather than
         // run inside handle.
         Runnable task = () -> {
            log.debug("Refreshing Transactions.");
            this.refresher.refresh(RefreshMode.REFRESH, changedRoots, false);
         };
         Environment.runWhenIdle(task, this.refresher);
      }

   }
}
