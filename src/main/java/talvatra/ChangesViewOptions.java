/*
 * Builds the changes view's toolbars and the registry of action settings they share. The
 * constructor creates the settings registry first, then four toolbar groups: show-changes, file
 * filter, recursive view and window selection. Each group adds its buttons through addButton,
 * which registers the action key in the group and fetches the matching ActionItem from the shared
 * settings. The builder methods then chain size, icon or key-binding setup onto that item. After
 * all groups are added the toolbar registry is built, and apply later lays those panels out for a
 * frame.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ChangesViewOptions {
	public static final ActionKey SHOW_CHANGES = ActionKey.of("show-changes");
	public static final ActionKey FILTER_FILES = ActionKey.of("filter-files");
	public static final ActionKey VIEW_RECURSIVELY = ActionKey.of("view-recursively");
	public static final ActionKey WINDOW_DIRECTORIES = ActionKey.of("window-directories");
	public static final ActionKey WINDOW_FILES = ActionKey.of("window-files");
	public static final ActionKey SELECTION = ActionKey.of("changes-selection");
	/**
	 * CHANGES, DIRECTORIES and FILES are the same ActionKey objects as SHOW_CHANGES,
	 * WINDOW_DIRECTORIES and WINDOW_FILES, not separate keys.
	 */
	public static final ActionKey CHANGES = SHOW_CHANGES;
	public static final ActionKey RESULT = ActionKey.of("changes-result");
	public static final ActionKey DIRECTORIES = WINDOW_DIRECTORIES;
	public static final ActionKey FILES = WINDOW_FILES;
	/**
	 * Every toolbar builder reads and updates this one registry, so it holds the items for all
	 * four groups.
	 */
	private final ActionStateRegistry settings;
	private final ToolbarRegistry panels;

	public ChangesViewOptions() {
		// Both registries must exist before the create methods run, because each builder looks its
		// items up in settings and the result is added to panels.
		settings = new ActionStateRegistry();
		panels = new ToolbarRegistry();

		panels.add(createChangesToolbar());
		panels.add(createFilterToolbar());
		panels.add(createRecursiveToolbar());
		panels.add(createWindowToolbar());

		// build runs only after all four groups are added, so the order of the add calls above is
		// the order the registry receives them in.
		panels.build();
	}

	/** The name the changes view's settings are kept under. */
	public String getName() {
		return "changes";
	}

	/** The title of the changes view. */
	public String getTitle() {
		return Resources.getChangesLabel();
	}

	public ActionStateRegistry getSettings() {
		return settings;
	}

	public ToolbarRegistry getPanels() {
		return panels;
	}

	public void apply(final PanelKind panelKind, final Frame frame) {
		// The frame's current state is captured into a fresh FrameState, which the panel registry
		// uses together with the frame's shell to apply the chosen panel kind.
		FrameState frameState = new FrameState();
		frameState.capture(frame);
		panels.apply(panelKind, frameState, frame.getShell());
	}

	private ActionGroup createChangesToolbar() {
		ActionGroup group = new ActionGroup(Resources.getChangesLabel());

		this.addButton(group, ChangesViewOptions.SHOW_CHANGES, Resources.getShowChangesLabel())
				.setKeyBindings(0, 0, 77, 262144)
				.setToolbarIcon(Icons.showChanges(), Resources.getShowChangesLabel(), Resources.getShowChangesDescription());

		group.finish();
		ToolbarUtils.apply(group, settings);

		return group;
	}

	private ActionGroup createFilterToolbar() {
		ActionGroup group = new ActionGroup(Toolbars.filter());

		this.addButton(group, ChangesViewOptions.FILTER_FILES, "File Filter").setSize(ButtonSizes.WIDE, 70);

		group.finish();
		ToolbarUtils.apply(group, settings);

		return group;
	}

	private ActionGroup createRecursiveToolbar() {
		ActionGroup group = new ActionGroup(Toolbars.recursive());

		addButton(group, ChangesViewOptions.VIEW_RECURSIVELY, Resources.getSubdirectoriesLabel())
				.setSize(ButtonSizes.WIDE, 48)
				.setIconAndDescription(Icons.viewRecursively(), Resources.getSubdirectoriesDescription());

		// This toolbar is handed to ToolbarUtils.recursive with the shared settings, rather than
		// going through the finish-then-apply sequence the changes and filter toolbars use.
		ToolbarUtils.recursive(group, settings);

		return group;
	}

	private ActionGroup createWindowToolbar() {
		ActionGroup group = new ActionGroup(Toolbars.window());
		// ToolbarUtils.window runs on the group before the two window buttons are added; after
		// that the group is finished and tagged with the id "windows".
		ToolbarUtils.window(group, settings);

		addButton(group, ChangesViewOptions.WINDOW_DIRECTORIES, "Directories")
				.setKeyBindings(49, 4325376, 49, 393216);
		addButton(group, ChangesViewOptions.WINDOW_FILES, "Files")
				.setKeyBindings(50, 4325376, 50, 393216);

		group.finish();
		group.setId("windows");

		return group;
	}

	/**
	 * Adds the key to the group, then returns the settings item for that key created with the
	 * given text, so callers can chain further setup onto it.
	 */
	@NotNull
	private ActionItem addButton(@NotNull final ActionGroup group, @NotNull final ActionKey key,
			@NotNull final String text) {
		group.add(key);
		final ActionItem item = this.settings.lookup(key, text);
		return item;
	}
}
