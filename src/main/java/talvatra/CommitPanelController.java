/*
 * Drives the commit panel: holds the sorted entries, switches between a single-entry and a
 * multi-entry view, serves diff content for the active view and runs the pre-commit checks. A
 * commit walks the entries one at a time through commitNext; for each entry with included items it
 * checks path names, then the message, then bug IDs. Any of these steps may stop at a confirmation
 * dialog, whose task resumes the chain through a continuation object. Applied entries add their
 * returned keys to a shared set, and when the iterator runs out that set goes to the request and
 * the final runnable runs. createControl must run before setEntries gets entries, because
 * setEntries shows controls on the switcher it creates.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CommitPanelController implements DiffModel {
	/**
	 * Read once at class initialization; a null pattern skips that kind of check.
	 */
	private static final String validFileDirPattern = new ValidFileDirPatternDesc().getValue();
	private static final String validFileNamePattern = new ValidFileNamePatternDesc().getValue();

	private static final Logger log = LoggerFactory.getLogger("commit.files");

	private final CommitContext environment;
	final CommitSessionApi settings;
	private final CompareView singleFileView;
	private final CompareView multiFileView;

	/**
	 * Switcher created by createControl; null before that.
	 */
	private ViewSwitcher panel;
	/**
	 * Package-visible so ValidationContinuation can pass the current view to checkMessage.
	 */
	CompareView activeView;
	/**
	 * Entries sorted by ChangeEntryComparator; null until the first setEntries.
	 */
	private List selectedEntries;
	private Control singleFileControl;
	private Control multiFileControl;

	public CommitPanelController(final CommitContext environment, TaskRunner taskRunner, final CommitSessionApi settings, DialogDisplayer dialogs, CompareContext compareContext, RepositoryContext3 repositoryContext, WindowFactoryApi windows, OptionSet2 options) {
		this.environment = environment;
		this.settings = settings;

		singleFileView = new CommitPanelWrapper(environment, taskRunner, settings, this, compareContext, repositoryContext, windows,
			options, dialogs);
		multiFileView = new MultiFileCommitPanel(environment, taskRunner, settings, this, compareContext, repositoryContext, windows,
			options, dialogs);
	}

	@Override
	public List getItems() {
		// Reads from whichever view is active, so results change when setEntries switches views.
		return activeView.getOwner().getCheckList().getItems();
	}

	@Override
	public DiffItem getCurrentItem() {
		return (DiffItem) activeView.getOwner().getCheckList().getCurrent();
	}

	@Override
	public boolean isSelectable(DiffItem item) {
		if (!(item instanceof CommitItem)) {
			return false;
		}

		// Only file items can be selected; directories and other kinds of DiffItem can't.
		return ((CommitItem) item).getItem().getPath().isFile();
	}

	@Override
	@Nullable
	public BaseContent getBase(DiffItem item, ItemRevision itemRevision) {
		if (!(item instanceof CommitItem)) {
			return null;
		}

		WorkingPath target = ((CommitItem) item).getItem().getPath();
		if (!target.isFile()) {
			return null;
		}

		// Base and working content exist only for file items; anything else gets null.
		return BaseFile.open(target.getTarget(), itemRevision);
	}

	@Override
	@Nullable
	public BaseContent getWorking(DiffItem item, ItemRevision itemRevision) {
		if (!(item instanceof CommitItem)) {
			return null;
		}

		WorkingPath target = ((CommitItem) item).getItem().getPath();
		if (!target.isFile()) {
			return null;
		}

		return ContextKeys.fromTarget(target.getTarget(), itemRevision);
	}

	@Override
	public void markSelected(DiffItem item) {
		if (!(item instanceof CommitItem)) {
			return;
		}

		final CheckList checkList = activeView.getOwner().getCheckList();
		CommitItem current = (CommitItem) checkList.getCurrent();
		// Selects only when a different, non-null item is current; with no current item nothing is
		// selected.
		if (current != null && current != item) {
			checkList.select((CommitItem) item);
		}
	}

	@Override
	@NotNull
	public Runnable createResetAction() {
		Runnable runnable = environment.getTasks().getResetTask();

		return runnable;
	}

	public void setEntries(Set set) {
		selectedEntries = new ArrayList(set);

		// The commit later walks the entries in this order, lowest revision first.
		Collections.sort(selectedEntries, new ChangeEntryComparator(this));
		// With no entries activeView stays as it was and both views' lists are emptied.
		if (selectedEntries.isEmpty()) {
			singleFileView.getOwner().getCheckList().setItems(Collections.emptyList());
			multiFileView.getOwner().getCheckList().setItems(Collections.emptyList());
		} else if (selectedEntries.size() == 1) {
			activeView = singleFileView;
			activeView.setItems(selectedEntries);

			// Needs createControl to have run first, since panel and the controls are set there.
			panel.show(singleFileControl);
		} else {
			activeView = multiFileView;
			activeView.setItems(selectedEntries);

			panel.show(multiFileControl);
		}

	}

	public Control getPanelControl() {
		return activeView.getControl();
	}

	@NotNull
	public Control createControl(Composite parent) {
		panel = new ViewSwitcher(parent);
		// The single view starts active, so getPanelControl works before any entries arrive.
		activeView = singleFileView;
		singleFileControl = singleFileView.createControl(panel);
		multiFileControl = multiFileView.createControl(panel);
		ViewSwitcher panel = this.panel;

		return panel;
	}

	@Nullable
	public Map getChangeMap() {
		if (selectedEntries == null) {
			return null;
		}

		// The active view is refreshed before the messages are read from the entries.
		activeView.refresh();

		Map map = new HashMap();
		Iterator iterator = selectedEntries.iterator();
		while (iterator.hasNext()) {
			CompareResultModel entry = (CompareResultModel) iterator.next();
			Iterator keyIterator = entry.getKeys().iterator();
			while (keyIterator.hasNext()) {
				SvnUrl key = (SvnUrl) keyIterator.next();
				// A key found in two entries keeps the message of the later entry.
				map.put(key, entry.getMessage());
			}
		}

		return map;
	}

	public void execute(ActionRequest request, DialogDisplayer dialogs, Runnable continuation) {
		activeView.refresh();
		// Clears any earlier selection; commitNext sets it again only after the last entry.
		request.setSelected(null);
		// The new set gathers the keys returned by each applied entry across the whole run.
		commitNext(selectedEntries.iterator(), request, dialogs, continuation, new HashSet());
	}

	public void reset() {
		setEntries(Collections.emptySet());

		singleFileView.dispose();
		multiFileView.dispose();
	}

	/**
	 * Skipped entries recurse at once; otherwise the chain resumes through ValidationContinuation
	 * and ValidationFollowUp, possibly after dialogs.
	 */
	void commitNext(Iterator iterator, ActionRequest actionRequest, DialogDisplayer dialogButtonsForm, Runnable runnable, Set set) {
		if (iterator.hasNext()) {
			final CompareResultModel entryModel = (CompareResultModel) iterator.next();
			final List list = entryModel.getItems();

			final FileGroup fileGroup = new FileGroup();
			Iterator itemIterator = list.iterator();
			while (itemIterator.hasNext()) {
				CommitItem diffItem = (CommitItem) itemIterator.next();
				if (diffItem.isIncluded()) {
					fileGroup.add(diffItem.getItem());
				}
			}

			// An entry with no included items is skipped without any check.
			if (fileGroup.isEmpty()) {
				commitNext(iterator, actionRequest, dialogButtonsForm, runnable, set);
				return;
			}

			final Runnable cont = new ValidationContinuation(this, entryModel, dialogButtonsForm, set, fileGroup, iterator, actionRequest, runnable);
			checkNames(fileGroup.iterator(), dialogButtonsForm, cont);
		} else if (set.isEmpty()) {
			MessageDialogs.showWarning(Messages.noFilesTitle(), Messages.noFilesMessage(), null, false, dialogButtonsForm);
		} else {
			// Example: entries that return keys {A} and {B} leave {A, B} selected on the request
			// before the runnable runs.
			actionRequest.setSelected(set);
			runnable.run();
		}

	}

	private void checkNames(Iterator iterator, DialogDisplayer dialogButtonsForm, Runnable runnable) {
		Pattern dirPattern = null;
		Pattern namePattern = null;
		// A pattern that fails to compile asks once whether to commit with no name check; the
		// continuation then covers the whole entry.
		if (validFileDirPattern != null) {
			try {
				dirPattern = Pattern.compile(validFileDirPattern);
			} catch (PatternSyntaxException e) {
				log.error(e);

				askConfirmation("The configured property commit.validFileDirPattern is no valid regular expression.", "No directory or name check will be performed.", "Commit Without Name Test", runnable, dialogButtonsForm);
				return;
			}
		}

		if (validFileNamePattern != null) {
			try {
				namePattern = Pattern.compile(validFileNamePattern);
			} catch (PatternSyntaxException e) {
				log.error(e);

				askConfirmation("The configured property commit.validFileNamePattern is no valid regular expression.", "No directory or name check will be performed.", "Commit Without Name Test", runnable, dialogButtonsForm);
				return;
			}
		}

		for (; iterator.hasNext(); ) {
			CommittableItem committableItem = (CommittableItem) iterator.next();
			WorkingPath path = committableItem.getPath();

			boolean isDirectory = path.isDirectory();
			RepoPath repoPath = path.getRepositoryPath();
			String[] segments = repoPath.getSegments();

			// For a directory, every segment, its own name included, goes through the directory
			// pattern, and the name pattern is never used.
			for (int i = 0; i < segments.length; i++) {
				String segment = segments[i];
				// the last segment of a file's path is its name, every other segment is a directory part
				if (isDirectory || i < segments.length - 1) {
					if (dirPattern == null) {
						continue;
					}

					if (!dirPattern.matcher(segment).matches()) {
						// Spaces become no-break spaces so the dialog does not wrap the path at
						// them.
						String message = (new StringBuilder()).append(isDirectory ? "directory" : "file").append("\n\n").append(repoPath.getDisplayString().replace(' ', '\u00A0')).append("\n\n").toString();
						askConfirmation("Are you sure to commit though at least one directory name is considered invalid?", (new StringBuilder()).append("The directory part \"").append(segment).append("\" of the ").append(message).append("does not match the configured regular expression \"").append(validFileDirPattern).append("\" (property ").append("commit.validFileDirPattern").append(").").toString(), "Commit Anyway", runnable, dialogButtonsForm);
						// The first failing segment ends the scan; the remaining items of this
						// entry are not checked.
						return;
					}

					continue;
				}

				if (namePattern == null) {
					continue;
				}

				if (!namePattern.matcher(segment).matches()) {
					askConfirmation("Are you sure to commit though at least one file name is considered invalid?", (new StringBuilder()).append("The file's\n\n").append(repoPath.getDisplayString().replace(' ', '\u00A0')).append("\n\n").append("name does not match the configured regular expression \"").append(validFileNamePattern).append("\" (property ").append("commit.validFileNamePattern").append(").").toString(), "Commit Anyway", runnable, dialogButtonsForm);
					return;
				}
			}

		}

		// Reached only when every segment of every item matched or had no pattern to match.
		runnable.run();
	}

	private void askConfirmation(String title, String description, String detail, Runnable runnable, DialogDisplayer dialogButtonsForm) {
		// The rest of the chain lives in runnable, so if the dialog never runs onSuccess the
		// commit stops here.
		final BackgroundTask onSuccess = new CompletionTask(this, runnable);
		QuestionDialog dialog = new QuestionDialog("Commit", title, description, detail, true, null,
			dialogButtonsForm);
		dialog.ask(onSuccess);
	}

	void checkMessage(final CompareResultModel entry, final CommitSessionApi settings, final CompareView view, final DialogDisplayer dialogs, final Runnable onDone) {
		final CommitFilesPanel panel = view.getOwner();
		String message = entry.getMessage();

		// A blank message with the remind-message option set needs confirmation. Accepting checks bug
		// IDs against an empty message.
		if (StringUtils.isBlank(message) && settings.createOptions().isRemindCommitMessage()) {
			final BackgroundTask cont = new BugIdCheckTask(this, entry, view, dialogs, onDone, panel);
			final QuestionDialog questionDialog = new QuestionDialog(Messages.bugIdTitle(), Messages.bugIdMessage(), Messages.bugIdDetail(), Messages.bugIdCommitLabel(), false, null, dialogs);

			// The entry is put into the view before the question is asked.
			view.setModel(entry);
			questionDialog.ask(cont);
		} else {
			checkBugIds(message, entry, view, dialogs, onDone, panel);
		}
	}

	final void checkBugIds(@Nullable String initialMessage, final CompareResultModel entry, final CompareView view, final DialogDisplayer dialogs, final Runnable onDone, final CommitFilesPanel panel) {
		BugtraqSettings settings = BugtraqProperties.getProperties(entry.getSource());
		// Without bugtraq settings the message is kept unchanged.
		if (settings == null) {
			applyMessage(initialMessage, entry, onDone);
			return;
		}

		String message = initialMessage;
		String name = settings.getLabel() != null ? settings.getLabel() : Messages.defaultLabel();
		boolean valid;

		String messageFormat = settings.getMessageFormat();
		if (messageFormat != null) {
			List bugIds = panel.getBugIds();
			// With a message format, validity depends on the bug IDs the panel holds, not on the
			// message text.
			valid = bugIds.size() > 0;
			if (valid) {
				final StringBuilder bugIdString = new StringBuilder();
				for (Iterator it = bugIds.iterator(); it.hasNext(); ) {
					String bugId = (String) it.next();
					if (settings.isNumeric()) {
						try {
							// When numeric IDs are required, a non-numeric ID stops this entry
							// with a warning, and onDone is not run.
							Integer.parseInt(bugId);
						} catch (NumberFormatException e) {
							view.setModel(entry);
							MessageDialogs.showWarning(name, "The " + name + " must be numeric.", null, false, dialogs);
							return;
						}
					}

					// Example: format "Issue %BUGID%" with IDs 12 and 34 yields "Issue 12,Issue
					// 34".
					bugIdString.append(messageFormat.replace("%BUGID%", bugId));
					if (it.hasNext()) {
						bugIdString.append(",");
					}
				}

				// A null message becomes just the ID text; otherwise the ID text goes after or
				// before it on its own line.
				if (message == null) {
					message = bugIdString.toString();
				} else if (settings.isAppended()) {
					message = message + "\n" + bugIdString.toString();
				} else {
					message = bugIdString.toString() + "\n" + message;
				}
			}
		} else {
			BugtraqPatternMatcher matcher = new BugtraqPatternMatcher(settings);
			// Without a format, the message itself must contain a bug ID.
			valid = initialMessage != null && matcher.findBugIds(initialMessage).size() > 0;
		}

		// Missing IDs block only when they are required, and then only through a question;
		// otherwise the commit goes on.
		if (!valid && settings.isRequired()) {
			final String initialLabel = name;
			final String finalMessage = message;

			view.setModel(entry);
			QuestionDialog questionDialog = new QuestionDialog(initialLabel, "You have entered no " + initialLabel + ", do you want to continue?", "This warning can be disabled by editing the bugtraq-properties.", "Continue", false, null, dialogs);
			// The task keeps the message as built so far, ID text included.
			questionDialog.ask(new ContinueCommitTask(this, finalMessage, entry, onDone));
		} else {
			applyMessage(message, entry, onDone);
		}
	}

	void applyMessage(@Nullable String message, CompareResultModel entry, Runnable onDone) {
		// ValidationFollowUp reads this stored message when it applies the entry.
		entry.setMessage(message);
		onDone.run();
	}
}
