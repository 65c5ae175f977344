/*
 * Handles one HTTP connection of a REST call. It writes the JSON request body when there is one,
 * then hands the connection to RestClient to read the response as responseType.
 */
package talvatra;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONObject;

/** One attempt of a JSON REST call: sends the request body, if any, and reads the response. */
final class RequestCall implements ResponseHandler {
    private final RestClient client;
    @Nullable
    private final JSONObject request;
    private final String uri;
    @Nullable
    private final Class responseType;

    RequestCall(@NotNull RestClient client, @Nullable JSONObject request, @NotNull String uri, @Nullable Class responseType) {
        this.client = client;
        this.request = request;
        this.uri = uri;
        this.responseType = responseType;
    }

    @NotNull
    @Override
    public Object handle(@NotNull HttpURLConnection connection) throws IOException {
        if (request != null) {
            OutputStream out = connection.getOutputStream();
            // The body is encoded with RestClient's write charset. Closing in finally releases the
            // stream even when the write throws.
            try {
                out.write(request.toJSONString().getBytes(RestClient.writeCharset));
            } finally {
                out.close();
            }
        }
        // With no request body nothing is written, and the response is read straight away.
        return RestClient.callReadResponse(client, uri, connection, responseType);
    }
}
