/*
 * Offers the action that moves selected items into a change set. create returns null when the
 * context's prefs are disabled, so in that case there is no action at all. isApplicable decides
 * from the item list, else a single node, else the selection target, each checked by the shared
 * ChangeSetFilter. Each perform method wraps its input in a set and hands it to moveToChangeSet.
 * That method gathers the repository paths, builds the list of change sets to offer and shows an
 * AssignmentDialog, whose ChangeSetAssignmentCallback turns the dialog's result into a queued
 * ChangeSetSaver.
 */
package talvatra;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangeSetAssignment extends SelectionAction {

	/**
	 * Serves two uses: accepts decides applicability in isApplicable, and matches computes the
	 * flag given to the dialog.
	 */
	private final ChangeSetFilter filter;
	private final ConfigHolder context2;
	private final RepositoryContext3 listener;
	private final ResultSink resultSink;

	@Nullable
	public static ChangeSetAssignment create(@NotNull ActionState actionstate, ConfigHolder configholder, ResultSink resultSink, @NotNull ActionContext actioncontext, RepositoryContext3 repocontext) {
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (actioncontext == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		// A disabled preference yields no action at all, so callers must handle a null result.
		if (!actioncontext.getPrefs().isEnabled()) {
			return null;
		} else {
			return new ChangeSetAssignment(actionstate, configholder, resultSink, actioncontext, repocontext);
		}
	}

	private ChangeSetAssignment(@NotNull ActionState actionstate, ConfigHolder configholder, @NotNull ResultSink resultSink, @NotNull ActionContext actioncontext, RepositoryContext3 repocontext) {
		super(actionstate, actioncontext);
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (resultSink == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		if (actioncontext == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		}
		context2 = configholder;
		listener = repocontext;
		this.resultSink = resultSink;
		filter = new ChangeSetFilter();
		// Called only after every field above is assigned, so anything it reaches in this class
		// sees them set.
		initialize();
	}

	@Override
	protected boolean isApplicable(@NotNull ItemList itemlist, @NotNull NodeSet nodeset, @NotNull NodeSelection nodeselection) {

		if (itemlist == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (nodeset == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		if (nodeselection == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		}
		// Without a change set manager there is nowhere to move items, so the action is not
		// offered.
		if (context.getChangeSetManager() == null) {
			return false;
		}
		// Priority order: a non-empty item list decides alone, then a single node, then the
		// selection target. For example, two items where one fails the filter make the action
		// inapplicable, even if a node is also set.
		if (itemlist.size() > 0) {
			for (Iterator iterator = itemlist.getItems().iterator(); iterator.hasNext(); ) {
				Entry entry = (Entry) iterator.next();
				if (!filter.accepts(entry)) {
					return false;
				}
			}

			return true;
		}
		if (nodeset.getSingle() != null) {
			return filter.accepts(nodeset.getSingle());
		}
		if (nodeselection.getTarget() != null) {
			return filter.accepts(nodeselection.getTarget());
		} else {
			return false;
		}
	}

	@Override
	protected void performOnItems(@NotNull ActionState actionstate, @NotNull ItemList itemlist) {

		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (itemlist == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		// Copying into a HashSet drops duplicate items before the paths are collected.
		moveToChangeSet(new HashSet(itemlist.getItems()));
	}

	@Override
	protected void performOnNodes(@NotNull ActionState actionstate, @NotNull NodeSet nodeset) {
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (nodeset == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			moveToChangeSet(new HashSet(Collections.singleton(nodeset.getSingle())));
			return;
		}
	}

	@Override
	protected void performOnSelection(@NotNull ActionState actionstate, @NotNull NodeSelection nodeselection) {
		if (actionstate == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (nodeselection == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else {
			moveToChangeSet(new HashSet(Collections.singleton(nodeselection.getTarget())));
			return;
		}
	}

	private void moveToChangeSet(Set set) {
		WorkingCopyState workingcopystate = context.getWorkingCopyState();
		// The flag is computed from the items themselves, before they are reduced to paths.
		boolean flag = containsWorkingCopyItem(set);
		Set set1 = new HashSet(PathCollector.collectPaths(set, false, true));
		// At least one path is required, because both the dialog and the callback receive this
		// path set.
		Preconditions.check(set1.size() > 0);
		ChangeSetManager changesetmanager = workingcopystate.getChangeSetManager();
		// If every path checked belongs to one change set, that set is left out of the offered
		// list, so the items' current set is not offered as a target.
		List list = changesetmanager.getChangeSetsExcluding(set1);
		ChangeSetInfo changesetinfo = changesetmanager.getDefaultChangeSet();
		// The default change set is preselected only when it is among the offered sets. For
		// example, if all paths already sit in the default, it is dropped from the list and
		// nothing is preselected.
		if (changesetinfo != null && !list.contains(changesetinfo)) {
			changesetinfo = null;
		}
		PathNode pathnode = PathCollector.findCommonParent((Collection) set);
		// The URL of the items' common parent goes to the dialog; with no common parent it passes
		// null.
		SvnUrl svnurl = pathnode != null ? pathnode.getEntry().getUrl() : null;
		AssignmentDialog assignmentdialog = new AssignmentDialog(list, svnurl, changesetinfo, context2, listener, resultSink, set1, flag, context.getDialogDisplayer());
		// The callback gets the same path set, the current state and the manager, so the save acts
		// on the paths shown in the dialog.
		assignmentdialog.show(new ChangeSetAssignmentCallback(this, assignmentdialog, set1, context.getState(), changesetmanager));
	}

	private boolean containsWorkingCopyItem(Set set) {
		// Returns true at the first Entry or PathNode that the filter matches. Items of other
		// SelectionItem types are skipped, and an empty set gives false.
		for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
			SelectionItem selectionitem = (SelectionItem) iterator.next();
			if (selectionitem instanceof Entry && filter.matches((Entry) selectionitem)) {
				return true;
			}
			if (selectionitem instanceof PathNode && filter.matches((PathNode) selectionitem)) {
				return true;
			}
		}

		return false;
	}
}
