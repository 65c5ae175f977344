/*
 * Decides, per repository location, which issue source to offer. Without a professional license it
 * returns a placeholder filter with the same label. Otherwise it looks up the bugtraq URL, parses
 * it, takes its base URL and project keys and builds a JIRA client, returning null as soon as any
 * of these is missing.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class JiraSourceFactory implements Resolver {
	final ViewContext license;
	final JiraSettings jiraSettings;

	JiraSourceFactory(ViewContext context, JiraSettings settings) {
		license = context;
		jiraSettings = settings;
	}

	@Override
	@Nullable
	public NamedResource resolve(@NotNull RepositoryLocation location, @NotNull SvnUrl url, RepositoryContext3 context, BugtraqProperties configuration, DialogDisplayer parentWindow) {
		JiraIssueSource.LOG.debug("createSource for " + location);
		if (!license.isProfessional()) {
			JiraIssueSource.LOG.debug("createSource: no professional license");
			return new NamedFilter("Get from JIRA...");
		} else {
			// The lookup climbs from the location's file, using the client context reached through
			// the repository context's configuration.
			String bugtraqUrl = BugtraqUrlLookup.findBugtraqUrl(context.getConfig().getClientSettings().getClientContext(), location);
			if (bugtraqUrl == null) {
				JiraIssueSource.LOG.debug("createSource: bugtraqURL == null");
				return null;
			} else {
				// Parsing can yield no URL, in which case no source is offered.
				BugtraqUrl info = (BugtraqUrl)BugtraqUrl.parse(bugtraqUrl, null).get();
				if (info == null) {
					JiraIssueSource.LOG.debug("createSource: url == null");
					return null;
				} else {
					String baseUrl = info.getBaseUrl();
					if (baseUrl == null) {
						JiraIssueSource.LOG.debug("createSource: baseUrl == null");
						return null;
					} else {
						JiraIssueSource.LOG.debug("createSource: baseUrl=" + baseUrl);
						List projectKeys = info.getProjectKeys();
						JiraIssueSource.LOG.debug("createSource: projectKeys=" + projectKeys);
						// At least one project key is required; all keys are passed to the client.
						Preconditions.check(!projectKeys.isEmpty());
						JiraClient client = JiraClient.createClient(baseUrl, projectKeys, jiraSettings, parentWindow);
						return new JiraIssueSource(client);
					}
				}
			}
		}
	}
}
