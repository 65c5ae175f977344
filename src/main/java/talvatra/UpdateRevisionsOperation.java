/*
 * Background operation that rebuilds the log cache for a path from a given revision. The static
 * updateRevisions opens the cache for the request's path, sets a progress text, and calls rebuild
 * with a DelegatingLogEntryHandler over the client context, so revision queries carry the cancel
 * credentials. execute2 first makes the token cancellable and then calls updateRevisions.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class UpdateRevisionsOperation extends SvnRunnable {

  private final LogCache client;
  private final boolean refresh;
  private final LockInfo request;

  public static void updateRevisions
      (LockInfo request, ClientContext context, ProgressScope progressScope,
       AuthCredentials2 cancellable, LogCache client, Boolean refresh,
       DialogDisplayer dialogDisplayer) {
    LogCache cache = client.open(request.getPath(), request.getPath(), context,
        dialogDisplayer,
        true, true, false);

    progressScope.setText(Localizer.translate("Querying repository"));

    // Boolean.TRUE.equals treats a null refresh as false.
    cache.rebuild(new DelegatingLogEntryHandler(context, cancellable), progressScope, cancellable,
        request.getRevision(), Boolean.TRUE.equals(refresh));
  }

  public UpdateRevisionsOperation(LockInfo  request,
                                  @NotNull ItemRevision base,
                                  LogCache client,
                                  boolean refresh, @NotNull DialogDisplayer dialogProvider) {
    super(base, dialogProvider);
    this.request = request;
    this.client  = client;
    this.refresh = refresh;
  }


  @Override
  protected EdtAction execute2(ClientContext context2,
                               ProgressScope progression,
                               CancelToken cred) {
    // Cancellation is switched on before any work, so the rebuild can be stopped.
    cred.setCancellable(true);
    updateRevisions(request, context2, progression, AuthCredentials2.of(cred), client,
        new Boolean(refresh), getParent());
    // No follow-up EDT action is returned.
    return null;
  }
}
