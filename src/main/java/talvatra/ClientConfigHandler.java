/*
 * When Subversion loads a client's configuration, this applies the call's configuration session to
 * it, if the call has one.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNConfig;
import org.apache.subversion.javahl.callback.ConfigEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Puts a call's configuration options into a working-copy client's configuration when Subversion loads it. */
final class ClientConfigHandler implements ConfigEvent {
    private final TalvaTraClient client;
    @Nullable
    private final ConfigSession session;

    ClientConfigHandler(@NotNull TalvaTraClient client, @Nullable ConfigSession session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public void onLoad(ISVNConfig config) {
        // Without a session, the configuration stays as Subversion loaded it.
        if (session != null) {
            session.apply(config);
        }
    }
}
