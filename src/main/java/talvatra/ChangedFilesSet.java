/*
 * Collects the repository path of every selected commit entry in the owner's item list into a new
 * set, rooted at the frame's root. When a selected item also has a conflict path, that path is
 * added too; duplicate paths collapse in the set.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

final class ChangedFilesSet extends PathCollector
{
	final CommitState owner;

	ChangedFilesSet(CommitState paramState)
	{
		super(paramState.frame.getRoot());
		this.owner = paramState;
	}

	@Override
	protected Set collect()
	{
		Set files = new HashSet();

		for (CommitEntry entry : this.owner.itemList.getItems())
		{
			if (!entry.isSelected())
			{
				continue;
			}

			CommittableItem item = entry.getItem();

			files.add(item.getPath().getRepositoryPath());

			RepoPath conflictFile = item.getConflict();
			if (conflictFile != null)
			{
				files.add(conflictFile);
			}
		}

		return files;
	}
}
