package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.simple.JSONObject;

/** The JIRA issues that commit messages name: checks which of them are still open and offers to resolve those once the commit has run. */
public final class JiraResolver {
    /**
     * Group 1 is the project key and group 0 the whole key; "fixes PROJ-12." gives "PROJ" and
     * "PROJ-12". The leading \b keeps "xPROJ-12" from matching.
     */
    private static final Pattern ISSUE_KEY = Pattern.compile("\\b([A-Z][A-Z0-9_]*)-([0-9]+)\\b");

    @NotNull
    private final JiraSettings settings;
    /** The named issues (IssueRef), in the order found. */
    @NotNull
    private final List issues;
    /** The issues found open by confirm (IssueRef), with their summaries. */
    @NotNull
    private final List openIssues = new ArrayList();
    /** Summary of each open issue, by IssueRef. */
    @NotNull
    private final Map summaries = new LinkedHashMap();

    /**
     * The issues are copied in the set's iteration order, so later changes to the caller's set do
     * not reach this resolver.
     */
    private JiraResolver(@NotNull JiraSettings settings, @NotNull Collection issues) {
        this.settings = settings;
        this.issues = new ArrayList(issues);
    }

    /**
     * The issues (IssueRef) the message names on the server of the bugtraq URL: keys such as
     * "PROJ-12" of the URL's projects, or of any project when it names none. Empty when the URL has
     * no server.
     */
    @NotNull
    public static List findIssueKeys(@NotNull String message, @NotNull BugtraqUrl url) {
        List found = new ArrayList();
        String baseUrl = url.getBaseUrl();
        if (baseUrl == null) {
            return found;
        }
        List projects = url.getProjectKeys();
        Matcher matcher = ISSUE_KEY.matcher(message);
        while (matcher.find()) {
            // An empty project list admits keys of every project.
            if (projects.isEmpty() || projects.contains(matcher.group(1))) {
                IssueRef issue = new IssueRef(baseUrl, matcher.group(0));
                // A key named twice in the message is listed once, because IssueRef equality is by
                // server and key.
                if (!found.contains(issue)) {
                    found.add(issue);
                }
            }
        }
        return found;
    }

    /** A resolver for the issues (IssueRef), or null when there are none. */
    @Nullable
    public static JiraResolver createResolver(@NotNull JiraSettings settings, @NotNull Set issues) {
        return issues.isEmpty() ? null : new JiraResolver(settings, issues);
    }

    /**
     * Reads the issues from their servers (off the UI thread) and keeps those still open. When a
     * server cannot be reached the user is asked, with the message and button given, whether to go
     * on; the answer is returned. True when all were read.
     */
    public boolean confirm(@NotNull ProgressScope progress, @NotNull DialogDisplayer dialogs, @NotNull String failedMessage, @NotNull String button) {
        // Cleared first, so a repeated confirm keeps nothing from an earlier run.
        openIssues.clear();
        summaries.clear();
        // One client per server, shared by all issues on it during this run.
        Map clients = new LinkedHashMap();
        try {
            for (Iterator it = issues.iterator(); it.hasNext(); ) {
                IssueRef issue = (IssueRef) it.next();
                progress.setText("Reading " + issue.key + " from JIRA");
                // The first failing read ends the loop; later issues are not read.
                JSONObject answer = clientFor(issue, clients).getIssue(issue.key);
                // An issue without resolution is still open.
                if (RestClient.findValue(answer, "fields/resolution", Object.class) == null) {
                    openIssues.add(issue);
                    Object summary = RestClient.findValue(answer, "fields/summary", String.class);
                    // A missing summary is kept as "", so the dialog never shows "null".
                    summaries.put(issue, summary != null ? summary : "");
                }
            }
            return true;
        } catch (IOException e) {
            JiraIssueSource.LOG.warn("Reading the JIRA issues failed", e);
            // After a failure no issue is offered for resolving, not even those read before it.
            openIssues.clear();
            // The user's answer becomes the result: whether to go on despite the failure.
            return MessageDialogs.confirm("JIRA", failedMessage, e.getMessage(), button, true, dialogs);
        }
    }

    /** Offers to resolve the open issues and then runs the commit, if any (see the other form). */
    public void showDialog(@Nullable Runnable commit, @NotNull ViewSettingsSource viewSettings, @NotNull DialogDisplayer parent) {
        // Progress goes to ProgressScope.NONE, so nothing is reported.
        showDialog(commit, ProgressScope.NONE, parent);
    }

    /**
     * On the UI thread: asks whether the open issues are to be resolved, runs the commit, if any,
     * either way, and on yes resolves the issues in the background, reporting to progress. Without
     * open issues only the commit runs.
     */
    public void showDialog(@Nullable Runnable commit, @NotNull ProgressScope progress, @NotNull DialogDisplayer parent) {
        boolean resolve = false;
        // Without open issues no dialog is shown and resolve stays false.
        if (!openIssues.isEmpty()) {
            StringBuilder list = new StringBuilder();
            for (Iterator it = openIssues.iterator(); it.hasNext(); ) {
                IssueRef issue = (IssueRef) it.next();
                // One line per issue, such as "PROJ-12: Crash on start"; trim drops the final
                // newline.
                list.append(issue.key).append(": ").append(summaries.get(issue)).append('\n');
            }
            resolve = MessageDialogs.confirm("Resolve JIRA Issues", "Resolve these JIRA issues?", list.toString().trim(), "Resolve", false, parent);
        }
        // The commit runs whatever the answer, and before resolving starts.
        if (commit != null) {
            commit.run();
        }
        if (resolve) {
            // Copied, so a later confirm that clears openIssues does not change the list the
            // thread works on.
            List toResolve = new ArrayList(openIssues);
            Thread thread = new Thread(() -> resolveAll(toResolve, progress, parent), "JIRA resolve");
            // A daemon thread does not keep the JVM running when the application exits.
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Runs on the background thread. A failed issue does not stop the others; all failures are
     * shown together at the end.
     */
    private void resolveAll(@NotNull List toResolve, @NotNull ProgressScope progress, @NotNull DialogDisplayer parent) {
        Map clients = new LinkedHashMap();
        List failed = new ArrayList();
        for (Iterator it = toResolve.iterator(); it.hasNext(); ) {
            IssueRef issue = (IssueRef) it.next();
            progress.setText("Resolving " + issue.key);
            try {
                // False means the server offered no transition to resolve the issue.
                if (!clientFor(issue, clients).resolveIssue(issue.key)) {
                    failed.add(issue.key + ": no resolve transition");
                }
            } catch (IOException e) {
                JiraIssueSource.LOG.warn("Resolving " + issue.key + " failed", e);
                failed.add(issue.key + ": " + e.getMessage());
            }
        }
        // Clears the progress text before any error is shown.
        progress.setText(null);
        if (!failed.isEmpty()) {
            StringBuilder details = new StringBuilder();
            for (Iterator it = failed.iterator(); it.hasNext(); ) {
                details.append(it.next()).append('\n');
            }
            MessageDialogs.showError("JIRA", "Not every issue could be resolved.", details.toString().trim(), false, parent);
        }
    }

    @NotNull
    private JiraClient clientFor(@NotNull IssueRef issue, @NotNull Map clients) {
        // Clients are keyed by base URL and made on first use.
        JiraClient client = (JiraClient) clients.get(issue.baseUrl);
        if (client == null) {
            client = JiraClient.createClient(issue.baseUrl, new ArrayList(), settings, null);
            clients.put(issue.baseUrl, client);
        }
        return client;
    }

    /** An issue key on a JIRA server. */
    public static final class IssueRef {
        @NotNull
        final String baseUrl;
        @NotNull
        final String key;

        IssueRef(@NotNull String baseUrl, @NotNull String key) {
            this.baseUrl = baseUrl;
            this.key = key;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof IssueRef && ((IssueRef) obj).baseUrl.equals(baseUrl) && ((IssueRef) obj).key.equals(key);
        }

        @Override
        public int hashCode() {
            return Objects.hash(baseUrl, key);
        }

        @Override
        public String toString() {
            return key;
        }
    }
}
