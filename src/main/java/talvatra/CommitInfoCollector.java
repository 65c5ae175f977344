/*
 * Collects every CommitInfo that Subversion JavaHL reports through this callback, in arrival
 * order, and exposes the last one, or null when none has arrived.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.apache.subversion.javahl.CommitInfo;
import org.apache.subversion.javahl.callback.CommitCallback;

public class CommitInfoCollector implements CommitCallback {
    private final List commitInfos = new ArrayList();

    public void commitInfo(CommitInfo info) {
        commitInfos.add(info);
    }

    public CommitInfo getLastCommitInfo() {
        return commitInfos.isEmpty() ? null : (CommitInfo) commitInfos.get(commitInfos.size() - 1);
    }

	/**
	 * Returns the live list, not a copy, so later callbacks show up in it.
	 */
	public List getCommitInfos() {
		return commitInfos;
	}
}
