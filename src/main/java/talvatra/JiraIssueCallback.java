/*
 * Receives the raw issue list loaded by the JIRA client, converts it with JiraClient.toIssues and
 * passes the result to the consumer.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class JiraIssueCallback implements IssueListCallback {
	final Consumer consumer;
	final JiraIssueSource source;

	JiraIssueCallback(JiraIssueSource source, Consumer consumer) {
		this.source = source;
		this.consumer = consumer;
	}

	@Override
	public void onIssuesLoaded(@NotNull List issues) {
		consumer.consume(JiraClient.toIssues(issues));
	}
}
