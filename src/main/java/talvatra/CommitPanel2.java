/*
 * Commit panel that turns an action request's view states into commit entries and passes display,
 * validation and commit to a CommitPanelController. setRequest builds either one merged entry or
 * one entry per state, and the controller sorts them and picks a single-entry or multi-entry view.
 * execute starts the controller's per-entry checks and, through CommitCompletion, passes the
 * request to the handler once they finish. save and finish write the entries' messages back into
 * the session options, and finish then resets the controller.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CommitPanel2 implements CommitPanelPart {
	private final CommitContext environment;
	private final CommitSessionApi settings;
	/**
	 * Maps each item to the icon and status shown in its row; both entry builders use it.
	 */
	private final StatusIconMapper iconMapper = new StatusIconMapper();
	private final CommitPanelController controller;
	/**
	 * Package-visible so CommitCompletion can reach it after the checks finish.
	 */
	final CommitHandler handler;
	private final DialogDisplayer dialogs;

	public CommitPanel2(final CommitContext commitContext, TaskRunner taskRunner, final CommitSessionApi settings, CompareContext compareContext, RepositoryContext3 repositoryContext, WindowFactoryApi commitDialogFactory, final CommitHandler handler, OptionSet2 options, DialogDisplayer dialogs) {
		environment = commitContext;
		this.settings = settings;

		this.handler = handler;

		this.dialogs = dialogs;

		controller = new CommitPanelController(commitContext, taskRunner, settings, dialogs, compareContext, repositoryContext, commitDialogFactory, options);
	}

	@Override
	@NotNull
	public String getTitle() {
		String s = Messages.getTitle();

		return s;
	}

	@Override
	public String getDescription() {
		return Messages.getDescription();
	}

	@Override
	@NotNull
	public Control createControl(@NotNull Composite parent) {
		Control control = controller.createControl(parent);

		return control;
	}

	@Override
	public Control getControl() {
		return controller.getPanelControl();
	}

	@Override
	public void setProject(@NotNull Project project) {
	}

	@Override
	public boolean canHandle(@NotNull ActionRequest actionRequest) {
		return true;
	}

	@Override
	public void execute(@NotNull ActionRequest actionRequest, @NotNull Runnable runnable) {
		// The controller checks names, message and bug IDs entry by entry; the CommitCompletion
		// runs only if at least one entry was applied.
		controller.execute(actionRequest, dialogs, new CommitCompletion(this, actionRequest, runnable));
	}

	@Override
	public void save() {
		// getChangeMap is null until setEntries has run, and then nothing is written.
		Map map = controller.getChangeMap();
		if (map != null) {
			settings.createOptions().setProperties(map);
		}
	}

	@Override
	public void setRequest(@NotNull ActionRequest actionRequest) {
		Set entries;
		// A single request merges all states into one entry; otherwise each state becomes its own
		// entry.
		if (actionRequest.isSingle()) {
			entries = Collections.singleton(buildSingle(actionRequest.getStates(), iconMapper));
		} else {
			entries = buildEntries(actionRequest.getStates(), iconMapper);
		}

		controller.setEntries(entries);
	}

	@Override
	public void dispose() {

	}

	@Override
	public void finish(boolean committed) {
		// Messages are saved whether or not the commit happened.
		Map map = controller.getChangeMap();
		if (map != null) {
			settings.createOptions().setProperties(map);
		}

		// On an abandoned commit the messages are also passed to the options' setPattern, one key
		// at a time.
		if (!committed) {
			Map messages = controller.getChangeMap();
			if (messages != null) {
				CommitOptions2 options = settings.createOptions();

				Iterator iterator = messages.keySet().iterator();
				while (iterator.hasNext()) {
					SvnUrl key = (SvnUrl) iterator.next();
					options.setPattern((String) messages.get(key));
				}

			}
		}

		// Afterwards getChangeMap returns an empty map rather than null, since the entry list is
		// empty rather than unset.
		controller.reset();
	}

	/**
	 * Builds one entry from all states. The first loop moves to each later URL that isAncestorOf the
	 * current one. The second loop drops the URL and location unless that URL isAncestorOf every
	 * state's URL.
	 */
	private CompareResultModel buildSingle(Set set, StatusIconMapper mapper) {
		// One-element arrays hold the shared bugtraq origin and the common URL while the two loops
		// update them.
		final BugtraqProperties[] wrapper = new BugtraqProperties[1];
		final SvnUrl[] wrapper2 = new SvnUrl[1];
		Iterator iterator;
		RepositoryLocation selectedLocation = null;
		for (iterator = set.iterator(); iterator.hasNext(); ) {
			ViewState state = (ViewState) iterator.next();
			// The first non-null origin becomes the candidate shared by all states.
			if (wrapper[0] == null) {
				wrapper[0] = state.getOrigin();
			}

			CommitScope source = state.getFilter();
			SvnUrl url = source.getUrl();
			if (wrapper2[0] != null && !url.isAncestorOf(wrapper2[0])) {
				continue;
			}

			wrapper2[0] = url;
			// The location is taken together with its URL, so the two stay paired.
			selectedLocation = source.getLocation();
		}

		String message = null;
		List loopItems = new ArrayList();

		for (iterator = set.iterator(); iterator.hasNext(); ) {
			ViewState state = (ViewState) iterator.next();

			// Once two origins' bugtraq properties differ, the entry gets no origin; a state
			// without an origin never clears it.
			if (wrapper[0] != null && state.getOrigin() != null && !BugtraqSettings.isSame(BugtraqProperties.getProperties(wrapper[0]), BugtraqProperties.getProperties(state.getOrigin()))) {
				wrapper[0] = null;
			}

			// The message ends as the last non-null label; states with a null label keep the
			// current one.
			if (message == null) {
				message = state.getLabel();
			} else if (state.getLabel() != null && !Objects.equals(message, state.getLabel())) {
				message = state.getLabel();
			}

			CommitScope source = state.getFilter();

			if (wrapper2[0] != null && !wrapper2[0].isAncestorOf(source.getUrl())) {
				wrapper2[0] = null;
				selectedLocation = null;
			}

			addItems(state, mapper, loopItems);
		}

		// The merged entry keeps the full state set, unlike the per-state entries of buildEntries.
		CompareResultModel entry = new CompareResultModel(loopItems, set, wrapper[0], selectedLocation, wrapper2[0]);
		entry.setMessage(message);
		return entry;
	}

	private Set buildEntries(Set set, StatusIconMapper mapper) {
		// Order here does not matter, because setEntries sorts the entries afterwards.
		Set entries = new HashSet();
		for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
			ViewState state = (ViewState) iterator.next();
			List loopItems = new ArrayList();
			addItems(state, mapper, loopItems);
			CommitScope source = state.getFilter();
			CompareResultModel entry = new CompareResultModel(loopItems, Collections.singleton(state), state.getOrigin(), source.getLocation(), source.getUrl());
			entry.setMessage(state.getLabel());
			entries.add(entry);
		}

		return entries;
	}

	private void addItems(ViewState state, StatusIconMapper mapper, List list) {
		Iterator iterator = state.getItems().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			CommittableItem item = (CommittableItem) iterator.next();
			// Uncommittable items are listed but never included; unversioned and missing items are
			// included only when the context asks for them.
			boolean committable = !(item instanceof UncommittableItem);
			boolean included = committable;
			if ((item instanceof UnversionedItem) && !environment.includesUnversioned()) {
				included = false;
			} else if ((item instanceof MissingItem) && !environment.includesMissing()) {
				included = false;
			}
			list.add(new CommitItem(item, mapper.resolveIcon(item), mapper.resolveStatus(item), committable, included));
		} while (true);
	}
}
