package com.miratra.talvatra.repository.ssh;

import com.trilead.ssh2.Connection;
import org.jetbrains.annotations.NotNull;

/** Opens authenticated SSH connections for one tunnel, named by its id. */
public interface ConnectionFactory {

    /**
     * Identifies the tunnel whose connections this factory opens.
     */
    long getId();

    /** An open, authenticated connection to the server as the user. */
    @NotNull
    Connection connect(@NotNull String user, @NotNull String host, int port);
}
