/*
 * Status handler used while MoveToChangeSetTask walks the working copy. Each path reported becomes
 * a child File of the current directory, appended to the task's queue. Each status whose
 * changelist equals the change set's message adds its file to the matches.
 */
package talvatra;

import java.io.File;
import java.util.List;
import java.util.Objects;

class FileCollector extends StatusHandlerAdapter {

	final List files;
	final File directory;
	final List matches;
	final MoveToChangeSetTask owner;

	FileCollector(MoveToChangeSetTask movetochangesettask, List list, File file, List list1) {
		owner = movetochangesettask;
		files = list;
		directory = file;
		matches = list1;
	}

	@Override
	public void onStatus(RemoteStatus2 remotestatus2) {
		visitStatus((Status2) remotestatus2);
	}

	@Override
	public void onStatusDir(LocalStatus localstatus) {
		visitStatus((Status2) localstatus);
	}

	@Override
	public void onPath(RepoPath repopath) {
		files.add(new File(directory, repopath.getName()));
	}

	private void visitStatus(Status2 status2) {
		// Objects.equals also counts two nulls as equal.
		if (Objects.equals(owner.changeSet.getMessage(), status2.getChangelist())) {
			matches.add(status2.getFile());
		}
	}
}
