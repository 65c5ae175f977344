package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the Subversion clients an update runs with, and reports the working-copy files the update
 * changed to the status cache, so that its states catch up.
 */
public final class UpdateClientFactory implements ClientFactory {

    @NotNull
    private final ClientContext clients;
    @NotNull
    private final StatusCacheConnection statusCache;

    public UpdateClientFactory(@NotNull ClientContext clients, @NotNull StatusCacheConnection statusCache) {
        this.clients = clients;
        this.statusCache = statusCache;
    }

    @Override
    @NotNull
    public TalvaTraClient createClient() {
        // Clients come straight from the context; the status cache takes no part in making them.
        return clients.createClient();
    }

    /**
     * Tells the status cache that the file, and all below it, changed through a command. It talks
     * to the cache over a socket, so it must not run on the UI thread.
     */
    public void reportUpdated(@NotNull File file) {
        Environment.assertNotOnEdt();
        statusCache.refreshFile(file, true, true);
    }
}
