/*
 * Offers a JIRA-backed issue list under the label "Get from JIRA...". Registering an observer
 * starts a load whose results reach that observer, and reset cancels the client. createResolver
 * returns the factory that decides whether such a source is built for a location.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class JiraIssueSource implements NamedResource {
	static final Logger LOG = LoggerFactory.getLogger("talvatra.jira");
	private final JiraClient client;

	@NotNull
	public static Resolver createResolver(@NotNull JiraSettings settings, ViewContext context) {
		JiraSourceFactory factory = new JiraSourceFactory(context, settings);
		return factory;
	}

	JiraIssueSource(@NotNull JiraClient client) {
		this.client = client;
	}

	@Override
	@NotNull
	public String getName() {
		String jiraIssues = "Get from JIRA...";
		return jiraIssues;
	}

	@Override
	public void addObserver(Consumer consumer) {
		client.loadIssues(new JiraIssueCallback(this, consumer));
	}

	@Override
	public void reset() {
		client.cancel();
	}

	@Override
	public boolean isActive() {
		return true;
	}
}
