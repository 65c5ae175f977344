package talvatra;

import org.apache.subversion.javahl.ISVNConfig;
import org.apache.subversion.javahl.callback.ConfigEvent;
import org.jetbrains.annotations.NotNull;

/** Puts a session's configuration options into a repository session's configuration when Subversion loads it. */
final class ConfigEventBridge implements ConfigEvent {
    private final TalvaTraClient client;
    private final ConfigSession session;

    ConfigEventBridge(@NotNull TalvaTraClient client, @NotNull ConfigSession session) {
        this.client = client;
        this.session = session;
    }

    @Override
    public void onLoad(ISVNConfig config) {
        // A closed session ignores the configuration, so a load after the call has ended gets no
        // options.
        session.apply(config);
    }
}
