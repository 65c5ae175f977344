/*
 * Checks a commit for JIRA issue keys before it runs. tryHandle reads each view state's bugtraq
 * origin and label and collects the issue keys into one set. When a resolver is created, it starts
 * a background task that confirms JIRA access and then shows the resolve dialog with the commit as
 * its callback. The resolver is kept in resolveDialog, which the task classes read through this
 * handler.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class JiraCommitHandler implements CommitHandler {
	private static final Logger LOG = LoggerFactory.getLogger("sc.jira");
	/**
	 * Read once when the class loads; later changes to the option are not seen by any handler.
	 */
	private static final boolean jiraEnabled = new ShowResolveDialogOption().getValue();
	private final ProgressSink workspace;
	final ViewSettingsSource viewSettings;
	final DialogDisplayer uiContext;
	private final JiraSettings jiraSettings;
	JiraResolver resolveDialog;

	public JiraCommitHandler(@NotNull ProgressSink workspace, @NotNull JiraSettings jiraSettings, @NotNull ViewSettingsSource settings, @NotNull DialogDisplayer context) {
		this.workspace = workspace;
		viewSettings = settings;
		uiContext = context;
		this.jiraSettings = jiraSettings;
	}

	@Override
	public boolean tryHandle(@NotNull ActionRequest commitItems, @NotNull Runnable commit) {
		// Cleared first so a resolver from an earlier commit is not shown by reset when this call
		// declines.
		resolveDialog = null;
		if (!jiraEnabled) {
			return false;
		} else {
			List hits = new ArrayList();
			for (ViewState viewState : (Set<ViewState>)commitItems.getViewStates()) {
				LOG.debug("Extracting resolvable packets for " + viewState.getFilter());
				BugtraqProperties origin = viewState.getOrigin();
				if (origin == null) {
					LOG.debug(" ... no bugtraq-properties");
				} else {
					BugtraqUrl bugtraqUrl = (BugtraqUrl)BugtraqUrl.parse(origin.resolveUrl(), null).get();
					if (bugtraqUrl == null) {
						LOG.debug(" ... no bugtraq URL");
					} else {
						String message = viewState.getLabel();
						if (message == null) {
							LOG.debug(" ... no message");
						} else {
							hits.add(new Pair(message, bugtraqUrl));
						}
					}
				}
			}

			// A set, so a key found in several messages is passed to the resolver once.
			Set issueKeys = new HashSet();
			for (Pair hit : (List<Pair>)hits) {
				issueKeys.addAll(JiraResolver.findIssueKeys((String)hit.getFirst(), (BugtraqUrl)hit.getSecond()));
			}

			resolveDialog = JiraResolver.createResolver(jiraSettings, issueKeys);
			if (resolveDialog == null) {
				return false;
			} else {
				TaskRunner.start(new ResolveTaskRunnable(this, commit), workspace, "JIRA", true, true, uiContext);
				return true;
			}
		}
	}

	@Override
	public void reset() {
		if (resolveDialog != null) {
			resolveDialog.showDialog(null, ProgressScopes.DUMMY, uiContext);
		}
	}
}
