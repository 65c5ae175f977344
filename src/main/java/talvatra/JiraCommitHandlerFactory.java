/*
 * Holds the JIRA and view settings shared by all commits and builds a new JiraCommitHandler for
 * each call, pairing them with the caller's progress sink and dialog displayer, so resolver state
 * is not shared between handlers.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class JiraCommitHandlerFactory implements CommitHandlerFactory {
	private final JiraSettings jiraSettings;
	private final ViewSettingsSource viewSettings;

	public JiraCommitHandlerFactory(@NotNull JiraSettings clientSettings, @NotNull ViewSettingsSource viewSettings) {
		jiraSettings = clientSettings;
		this.viewSettings = viewSettings;
	}

	@Override
	@NotNull
	public CommitHandler createCommitHandler(@NotNull ProgressSink settings, @NotNull DialogDisplayer context) {
		JiraCommitHandler commitHandler = new JiraCommitHandler(settings, jiraSettings, viewSettings, context);
		return commitHandler;
	}
}
