package talvatra;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManager;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/** Talks to the REST interface of one JIRA server: loads the open issues of projects, reads single issues and resolves them. */
public final class JiraClient {
    /** At most this many issues are loaded for the issue list. */
    private static final int MAX_ISSUES = 100;
    /**
     * 30 seconds, for connecting and for each read alike.
     */
    private static final int TIMEOUT_MILLIS = 30000;

    @NotNull
    private final String baseUrl;
    @NotNull
    private final List projectKeys;
    @NotNull
    private final JiraSettings settings;
    @Nullable
    private final DialogDisplayer parentWindow;
    @NotNull
    private final Rest rest = new Rest(this);
    /** Counts the loads; a load only reports when no newer load was started or cancel was called since. */
    private int generation;

    private JiraClient(@NotNull String baseUrl, @NotNull List projectKeys, @NotNull JiraSettings settings, @Nullable DialogDisplayer parentWindow) {
        // One trailing slash is cut so the "/rest/..." paths join cleanly: "base/" becomes "base",
        // while "base//" keeps one slash.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        // Copied, so later changes to the caller's list do not change what is searched.
        this.projectKeys = new ArrayList(projectKeys);
        this.settings = settings;
        this.parentWindow = parentWindow;
    }

    /**
     * A client for the server at baseUrl whose issue list covers the given project keys; load
     * failures are shown over parentWindow.
     */
    @NotNull
    public static JiraClient createClient(@NotNull String baseUrl, @NotNull List projectKeys, @NotNull JiraSettings settings, @Nullable DialogDisplayer parentWindow) {
        return new JiraClient(baseUrl, projectKeys, settings, parentWindow);
    }

    /**
     * Loads the unresolved issues of the projects, most recently updated first, in the background.
     * The callback gets them (one JSONObject each) on the UI thread; a failure is shown instead,
     * and a load cancelled meanwhile reports nothing.
     */
    public void loadIssues(@NotNull IssueListCallback callback) {
        final int load;
        synchronized (this) {
            // Each load takes a new number under the lock. Cancel and newer loads raise it, which
            // retires this load.
            load = ++generation;
        }
        Thread thread = new Thread(() -> {
            List issues;
            try {
                issues = searchOpenIssues();
            } catch (IOException e) {
                JiraIssueSource.LOG.warn("Loading the JIRA issues from " + baseUrl + " failed", e);
                // The failure is always logged, but it is shown only while this load is still the
                // current one.
                if (isCurrent(load)) {
                    MessageDialogs.showError("JIRA", "The issues could not be loaded from " + baseUrl + ".", e.getMessage(), false, parentWindow);
                }
                return;
            }
            // Checked again on the UI thread, since cancel or a newer load may come between the
            // end of the search and this run.
            Environment.asyncExec(() -> {
                if (isCurrent(load)) {
                    callback.onIssuesLoaded(issues);
                }
            }, parentWindow);
        }, "JIRA issues");
        // Daemon, so a request still waiting does not keep the program from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops reporting of the load that runs, if any. */
    public void cancel() {
        synchronized (this) {
            generation++;
        }
    }

    /** The text inserted for the loaded issues: one line "KEY: summary" per issue. */
    @NotNull
    public static String toIssues(@NotNull List issues) {
        StringBuilder text = new StringBuilder();
        for (Iterator it = issues.iterator(); it.hasNext(); ) {
            JSONObject issue = (JSONObject) it.next();
            // Newlines go only between lines: there is no trailing one, and an empty list gives
            // "".
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(issue.get("key"));
            // An issue without a text summary gets its key alone, e.g. "ABC-1" rather than "ABC-1:
            // Fix".
            Object summary = RestClient.findValue(issue, "fields/summary", String.class);
            if (summary != null) {
                text.append(": ").append(summary);
            }
        }
        return text.toString();
    }

    /** The issue with its summary, status and resolution (the resolution is null while it is open). */
    @NotNull
    JSONObject getIssue(@NotNull String key) throws IOException {
        return (JSONObject) call(baseUrl + "/rest/api/2/issue/" + encode(key) + "?fields=summary,status,resolution", "GET", JSONObject.class, null);
    }

    /**
     * Moves the issue on by its resolve transition (or, without one, its done or close
     * transition); false when the issue offers none of these.
     */
    boolean resolveIssue(@NotNull String key) throws IOException {
        String url = baseUrl + "/rest/api/2/issue/" + encode(key) + "/transitions";
        JSONObject answer = (JSONObject) call(url, "GET", JSONObject.class, null);
        JSONArray transitions = (JSONArray) RestClient.findValue(answer, "transitions", JSONArray.class);
        String id = null;
        String[] wanted = {"resolve", "done", "close"};
        // Each wanted word is tried over all transitions before the next, so a resolve transition
        // wins even when a done one comes first. Names match lower-cased by substring, e.g.
        // "Resolve Issue".
        for (int i = 0; i < wanted.length && id == null; i++) {
            for (Iterator it = transitions != null ? transitions.iterator() : new ArrayList().iterator(); it.hasNext() && id == null; ) {
                JSONObject transition = (JSONObject) it.next();
                String name = String.valueOf(transition.get("name")).toLowerCase();
                if (name.contains(wanted[i])) {
                    id = String.valueOf(transition.get("id"));
                }
            }
        }
        if (id == null) {
            return false;
        }
        JSONObject transition = new JSONObject();
        transition.put("id", id);
        JSONObject request = new JSONObject();
        request.put("transition", transition);
        // No answer type is asked for, so an empty reply to the POST is accepted.
        call(url, "POST", null, request);
        return true;
    }

    private synchronized boolean isCurrent(int load) {
        return load == generation;
    }

    @NotNull
    private List searchOpenIssues() throws IOException {
        StringBuilder jql = new StringBuilder("project in (");
        for (int i = 0; i < projectKeys.size(); i++) {
            jql.append(i > 0 ? "," : "").append('"').append(projectKeys.get(i)).append('"');
        }
        jql.append(") AND resolution = Unresolved ORDER BY updated DESC");
        // At most MAX_ISSUES issues, the most recently updated ones, since the query sorts by
        // update time before the list is cut.
        JSONObject answer = (JSONObject) call(baseUrl + "/rest/api/2/search?jql=" + encode(jql.toString()) + "&fields=summary&maxResults=" + MAX_ISSUES,
                "GET", JSONObject.class, null);
        JSONArray issues = (JSONArray) RestClient.findValue(answer, "issues", JSONArray.class);
        // A missing issues array gives an empty list rather than an error.
        return issues != null ? new ArrayList(issues) : new ArrayList();
    }

    @Nullable
    private Object call(@NotNull String url, @NotNull String method, @Nullable Class responseType, @Nullable JSONObject request) throws IOException {
        try {
            Object body = rest.request(url, method, request != null, responseType, request).body;
            // A missing body is an error only when an answer type was asked for.
            if (responseType != null && body == null) {
                throw new IOException("JIRA sent no answer for " + url);
            }
            return body;
        } catch (SslRetryException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @NotNull
    private static String encode(@NotNull String text) {
        try {
            // URLEncoder writes a space as "+", and a literal "+" is already "%2B", so the replace
            // touches only spaces: "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
    }

    /** The JSON calls to the server, with the login of the settings as basic authentication. */
    private static final class Rest extends RestClient {
        private final JiraClient owner;

        Rest(@NotNull JiraClient owner) {
            super(new DefaultSsl(), "application/json");
            this.owner = owner;
        }

        @NotNull
        @Override
        protected HttpURLConnection openConnection(@NotNull String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // The header is sent only with a user name; a null password is sent empty, as "user:".
            String user = owner.settings.getUserName();
            if (user != null) {
                String password = owner.settings.getPassword();
                String login = user + ":" + (password != null ? password : "");
                connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(login.getBytes(RestClient.authCharset)));
            }
            return connection;
        }

        @Override
        protected boolean shouldRetry(@NotNull String url, @NotNull HttpURLConnection connection, @NotNull IOException exception) {
            return false;
        }
    }

    /** The platform's SSL defaults: its trusted certificates, no client certificate, and its host name check. */
    private static final class DefaultSsl implements SslConfig {
        @Override
        public KeyManager keyManager(@NotNull String url, @NotNull boolean[] managerUsed) {
            // No key manager, so no client certificate is offered.
            return null;
        }

        /** The platform's default trust manager. */
        @Override
        public TrustManager trustManager(@NotNull String url, @NotNull boolean[] managerUsed) {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null key store makes the factory use the platform's default trusted
                // certificates.
                factory.init((KeyStore) null);
                TrustManager[] managers = factory.getTrustManagers();
                return managers.length > 0 ? managers[0] : null;
            } catch (GeneralSecurityException e) {
                JiraIssueSource.LOG.warn("No default trust manager", e);
                return null;
            }
        }

        @Override
        public HostnameVerifier hostnameVerifier(@NotNull String url) {
            return null;
        }

        @Override
        public boolean onSslError(@NotNull String url, @Nullable String message) {
            return false;
        }
    }
}
