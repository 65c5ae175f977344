/*
 * Background task that finds every file whose changelist name equals the change set's message and
 * hands those files to the session's updateDepth. It then removes the change set from the manager
 * and reloads every working copy model. The walk is breadth-first: root files seed a queue, and
 * FileCollector appends subdirectories to it. The returned EDT action calls the callback.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

final class MoveToChangeSetTask extends SvnRunnable {

	private final WorkingCopyState workingCopy;
	final ChangeSetInfo changeSet;
	private final ChangeSetManager changeSetManager;
	private final ChangeSetCallback callback;

	public MoveToChangeSetTask(@NotNull ItemRevision itemrevision, @NotNull DialogDisplayer dialogdisplayer, WorkingCopyState workingcopystate, ChangeSetInfo changesetinfo, ChangeSetManager changesetmanager, ChangeSetCallback changesetcallback) {
		super(itemrevision, dialogdisplayer);
		if (itemrevision == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (dialogdisplayer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		workingCopy = workingcopystate;
		changeSet = changesetinfo;
		changeSetManager = changesetmanager;
		callback = changesetcallback;

	}

	@Override
	protected EdtAction execute2(ClientContext clientcontext, ProgressScope progressscope, CancelToken authcredentials2) throws SubversionException {

		List list = new ArrayList();
		List list1 = new ArrayList();
		// The loop's work is in its update clause, which adds each model's root file to the queue.
		for (Iterator iterator = ((Iterable) Preconditions.checkNotNull(workingCopy.getModels())).iterator(); iterator.hasNext(); list1.add(((WorkingCopyModel) iterator.next()).getRootFile()))
			;
		while (!list1.isEmpty()) {
			// Taking from the front while FileCollector appends to the back gives breadth-first
			// order. The loop ends once no directory is left.
			File file = (File) list1.remove(0);
			WorkingCopyStatus.collectStatus(file, RevisionSet.of(RepoPath.EMPTY, ChangeKind4.ANY), false, StatusOptions.DEFAULT, clientcontext, new FileCollector(this, list1, file, list));
		}

		if (list.size() > 0) {
			// LinkedHashSet drops duplicate files but keeps the order in which they were found;
			// with no matches the call is skipped.
			clientcontext.getSession().updateDepth(new LinkedHashSet(list), ChangeKind4.ANY, (List) null);
		}
		Environment.runOnEdt(() ->
				changeSetManager.removeChangeSet(changeSet)
		);


		// Again the update clause does the work, reloading each model.
		for (Iterator iterator1 = ((Iterable) Preconditions.checkNotNull(workingCopy.getModels())).iterator(); iterator1.hasNext(); ((WorkingCopyModel) iterator1.next()).reloadAll())
			;
		return result -> callback.onFinished();
	}
}
