/*
 * Boolean setting, true by default and with an alternate key; JiraCommitHandler reads it once to
 * decide whether commits are scanned for issue keys.
 */
package talvatra;

import com.miratra.q.core.prop.BooleanProperty;
import com.miratra.q.core.prop.QPropDescB;

final class ShowResolveDialogOption
		extends @QPropDescB(key = "jira.showResolveDialog", alternates = "plugin.jira.show-resolveIssue-dialog", def = true, desc = "Set to `false` to disable parsing the commit message for JIRA issues and showing a resolve dialog when committing.") BooleanProperty {
}
