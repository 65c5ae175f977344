package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards only results that need attention; progress is dropped and an identical or newer local
 * build is not reported.
 */
class FilteringListener extends DelegatingUpdateListener {
   final RefreshRunnable owner;

   FilteringListener(RefreshRunnable owner, UpdateListener delegate) {
      super(delegate);
      this.owner = owner;
   }

   @Override
   public void onProgress(@NotNull String message, int phase) {
   }

   @Override
   public void onResult(@NotNull UpdateCheckResult decision, @NotNull String localPath, @NotNull String localDataPath) {
      // A forced check is one the user asked for: it tells him that his build is current too.
      if(this.owner.recursive || decision != UpdateCheckResult.LOCAL_BUILD_IDENTICAL && decision != UpdateCheckResult.LOCAL_BUILD_MORE_RECENT) {
         this.owner.owner.resultListener.onResult(decision, localPath, localDataPath);
      }
   }
}
