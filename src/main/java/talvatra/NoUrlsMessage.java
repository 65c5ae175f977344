/*
 * Status text saying no URLs exist, with a configure link that PanelLinkHandler turns into the
 * configurator call.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class NoUrlsMessage implements Message {

    @Override
    public void render(@NotNull ProgressSink2 sink) {
        sink.appendText("No URLs have been configured yet - ");
        sink.appendLink("configure", "talvatra://configure");
    }

}
