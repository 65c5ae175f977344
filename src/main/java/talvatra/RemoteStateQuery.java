/*
 * Asks the repository for changes below a scanner's base path and passes each one, with the
 * handler, back to the scanner. The client is built with a notification handler that ignores
 * notifications and events and only checks the cancel token. When a revision and a base URL are
 * both known, it summarizes the difference between the base URL at that revision and HEAD.
 * Otherwise it runs a status of the base file against the repository.
 */
package talvatra;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.DiffSummaryCallback;
import org.apache.subversion.javahl.callback.StatusCallback;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.Status;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the repository what changed there below a scanner's base path: with a known working
 * revision, the summarized difference between the base URL at that revision and HEAD; without
 * one, the remote status of the working copy. Each change goes to the handler; the cancel token
 * stops the query.
 */
final class RemoteStateQuery {
    private final ClientContext clients;
    private final AuthCredentials2 cancel;

    public RemoteStateQuery(@NotNull ClientContext clients, @NotNull AuthCredentials2 cancel) {
        this.clients = clients;
        this.cancel = cancel;
    }

    public void run(@NotNull final RemoteTreeScanner scanner, @Nullable Long revision, @NotNull ChangeKind4 depth,
                    @NotNull final EntryHandler handler) throws SubversionException {
        TalvaTraClient client = clients.createClient(new NotificationHandler() {
            @Override
            public void handleNotify(ClientNotifyInformation info) {
            }

            @Override
            public void handleEvent(NotifyEvent event) {
            }

            @Override
            public void checkCancelled() throws CancelledException {
                // Throws once the token is cancelled, ending the query wherever the client checks.
                if (cancel.isCancelled()) {
                    throw new CancelledException();
                }
            }
        });
        SvnUrl url = scanner.getBaseUrl();
        // A summarized diff needs both a start revision and a URL; if either is missing, the query
        // falls back to a repository status of the working copy.
        if (revision == null || url == null) {
            client.status(scanner.getBaseFile(), depth, true, false, false, true, null, new StatusCallback() {
                @Override
                public void doStatus(String path, Status status) {
                    // Null statuses are dropped before they reach the scanner.
                    if (status != null) {
                        scanner.onStatus(path, status, handler);
                    }
                }
            });
            return;
        }
        // The underlying JavaHL client is disposed in the finally block, so it is released even
        // when the diff throws.
        ISVNClient svn = client.getClient();
        try {
            svn.diffSummarize(url.toString(), Revision.getInstance(revision), url.toString(), Revision.HEAD,
                    RecursionMapper.toDepth(depth), null, false, new DiffSummaryCallback() {
                        @Override
                        public void onSummary(DiffSummary summary) {
                            scanner.onSummary(summary, handler);
                        }
                    });
        } finally {
            svn.dispose();
        }
    }
}
