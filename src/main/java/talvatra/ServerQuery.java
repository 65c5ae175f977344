package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One query to the maker's message server, run in the background by a dispatcher, whose answer (or failure) goes to onResult. */
public abstract class ServerQuery implements Runnable {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.messages");

    /*
     * The query sends the names and values of its source as request headers and its parameters in
     * the query string. The answer is a properties document: the server's info ("server.name",
     * "server.version"), the latest news entry ("news.name", "news.date" in milliseconds since the
     * epoch, "news.url", "news.author", "news.message"), the notices ("notice.N.text" from N = 1 on)
     * and a message for the user ("message", "message.title"). Addresses in the answer may be
     * relative to the query's own address, which is the "messageCheck.url" setting. A replayed query
     * is one the user asked for: the server is asked to send again what it delivered before, and it
     * runs even while the automatic checks are turned off, which keep every other query from running.
     */
    private static final String QUERY_URL = Constants.get("messageCheck.url", "https://www.vendor.example/talvatra/messages/query.properties");

    /**
     * URLConnection timeouts are in milliseconds: a setting of 30 seconds gives 30000, used for
     * both connecting and reading.
     */
    private static final int TIMEOUT_MILLIS = Constants.getInt("messageCheck.timeoutSeconds", 1, 600, 30) * 1000;

    private final boolean replay;
    private final QueryDispatcher dispatcher;
    private final Settings settings;
    private final Map parameters;
    private final SourceProvider source;
    private final DialogHost displayer;

    /**
     * @param parameters names and values (Strings) added to the query string
     * @param source     the names and values sent as request headers
     * @param displayer  the owner of the dialogs that tell the user about the answer
     */
    protected ServerQuery(boolean replay, @NotNull QueryDispatcher dispatcher, @NotNull Settings settings, @NotNull Map parameters,
                          @NotNull SourceProvider source, @NotNull DialogHost displayer) {
        this.replay = replay;
        this.dispatcher = dispatcher;
        this.settings = settings;
        this.parameters = parameters;
        this.source = source;
        this.displayer = displayer;
    }

    /**
     * Called on the dispatcher's thread with the answer: the parts the server sent (null for those
     * it left out), or the failure and nothing else when the server could not be asked.
     */
    protected abstract void onResult(URL target, @Nullable ServerInfo info, @Nullable RepositoryLogInfo stats, @Nullable List issues,
                                     @Nullable ServerMessage message, @Nullable IOException exception);

    /** Hands the query to its dispatcher, which runs it after the queries handed over before. */
    public void start() {
        dispatcher.dispatch(this);
    }

    /** The owner of the dialogs that tell the user about the answer. */
    @NotNull
    protected DialogHost getDisplayer() {
        return displayer;
    }

    @Override
    public void run() {
        // A replayed query is one the user asked for, so it runs even while automatic checks are
        // turned off.
        if (!replay && settings.getUpdateAutoCheck().getMode() == CheckMode.DISABLED) {
            LOG.debug("Automatic checks are turned off; the message server is not asked");
            return;
        }
        URL target;
        try {
            // An address that already has a query string gets '&', any other gets '?', e.g.
            // ".../query.properties?replay=false&lang=en".
            target = new URL(QUERY_URL + (QUERY_URL.indexOf('?') >= 0 ? "&" : "?") + buildQuery());
        } catch (MalformedURLException | UnsupportedEncodingException e) {
            LOG.warn("Bad message server address " + QUERY_URL, e);
            return;
        }
        Properties answer = new Properties();
        try {
            URLConnection connection = target.openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // Each check has to reach the server; an answer cached from an earlier check would
            // hide new messages.
            connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", AppContext.getAppName() + "/" + BuildInfo.getInstance().getFullVersion());
            // Keys and values go through String.valueOf, so a null one is sent as the text "null".
            for (Iterator it = source.getSource().entrySet().iterator(); it.hasNext(); ) {
                Map.Entry header = (Map.Entry) it.next();
                connection.setRequestProperty(String.valueOf(header.getKey()), String.valueOf(header.getValue()));
            }
            // An error status is turned into a failure so that an error page is not read as a
            // properties document.
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 400) {
                int status = ((HttpURLConnection) connection).getResponseCode();
                ((HttpURLConnection) connection).disconnect();
                throw new IOException("Server answered " + status + " for " + target);
            }
            // Properties.load on a stream reads ISO-8859-1 with backslash escapes; the stream is
            // closed even when loading fails.
            try (InputStream in = connection.getInputStream()) {
                answer.load(in);
            }
        } catch (IOException e) {
            LOG.warn("Message server query failed: " + e.getMessage());
            // On failure only the target and the exception are passed; every answer part is null.
            onResult(target, null, null, null, null, e);
            return;
        }
        // Each part is read separately, so an answer missing some keys still delivers the others.
        onResult(target, readInfo(answer), readNews(answer, target), readNotices(answer), readMessage(answer), null);
    }

    /** The replay flag followed by the parameters, each name and value URL-encoded. */
    private String buildQuery() throws UnsupportedEncodingException {
        // The replay flag always comes first, so the query string is never empty.
        StringBuilder query = new StringBuilder("replay=").append(replay);
        for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry parameter = (Map.Entry) it.next();
            // Names and values are encoded as UTF-8, so a space becomes '+' and '&' becomes "%26".
            query.append('&').append(URLEncoder.encode(String.valueOf(parameter.getKey()), "UTF-8"))
                 .append('=').append(URLEncoder.encode(String.valueOf(parameter.getValue()), "UTF-8"));
        }
        return query.toString();
    }

    @Nullable
    private static ServerInfo readInfo(@NotNull Properties answer) {
        String name = answer.getProperty("server.name");
        // Without "server.name" there is no info, even if a version is given; a missing version
        // becomes empty.
        return name != null ? new ServerInfo(name, answer.getProperty("server.version", "")) : null;
    }

    /** The news entry, when the answer names one with its message; an unreadable date is taken as now. */
    @Nullable
    private static RepositoryLogInfo readNews(@NotNull Properties answer, @NotNull URL target) {
        String name = answer.getProperty("news.name");
        String message = answer.getProperty("news.message");
        // A news entry needs both a name and a message; with either missing none is reported.
        if (name == null || message == null) {
            return null;
        }
        Date date;
        try {
            // A missing date becomes "", which fails to parse like any other unreadable value and
            // falls back to now.
            date = new Date(Long.parseLong(answer.getProperty("news.date", "").trim()));
        } catch (NumberFormatException e) {
            date = new Date();
        }
        URL url = null;
        String address = answer.getProperty("news.url");
        if (address != null) {
            try {
                // Resolved against the query address, the query string is dropped: "news.html"
                // from ".../messages/query.properties?replay=false" becomes
                // ".../messages/news.html".
                url = new URL(target, address);
            } catch (MalformedURLException e) {
                // The entry is still returned, only without an address.
                LOG.warn("Bad news address " + address);
            }
        }
        return new RepositoryLogInfo(name, date, url, answer.getProperty("news.author", ""), message, null);
    }

    /** The notices in their order, or null when the answer has none. */
    @Nullable
    private static List readNotices(@NotNull Properties answer) {
        List notices = new ArrayList();
        // Counting stops at the first missing number: with notices 1, 2 and 4 only 1 and 2 are
        // read.
        for (int i = 1; answer.getProperty("notice." + i + ".text") != null; i++) {
            notices.add(new ServerNotice(answer.getProperty("notice." + i + ".text")));
        }
        // Null, not an empty list, so that an answer with no notices looks like any other part the
        // server left out.
        return notices.isEmpty() ? null : notices;
    }

    @Nullable
    private static ServerMessage readMessage(@NotNull Properties answer) {
        String text = answer.getProperty("message");
        // A message without a title takes the application's name as its title.
        return text != null ? new ServerMessage(answer.getProperty("message.title", AppContext.getAppName()), text) : null;
    }
}
