/*
 * Builds and runs a revision log window in SWT. createContent puts the panes (by default the
 * host's revision pane, revision info, directories and files) into a LayoutPanel and arranges them
 * from a layout stored in LayoutStorage, falling back to a default layout. onDetach writes the
 * layout and tree mode back to the store. Selections from the panel host are relayed by
 * UiSelectionListener to showSelection, which asks the subclass for a URL through
 * selectionToRevision and pushes item and URL into the browser model. The panes reach back into
 * the frame's package-visible fields: browserModel, fileTree, layoutStore, resources and
 * panelHost.
 */
package talvatra;

import java.io.IOException;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractLogFrame extends RunnablePanel {
	private static final Logger log = LoggerFactory.getLogger("talvatra.log.frame");
	/**
	 * Shared by every pane built in addPanels and by the RevisionSelection controller, so all of
	 * them see the same item kinds.
	 */
	private final ItemKindSource itemKindSource = new ItemKindSource();
	final AppResources resources;
	final LogPanelSource panelHost;
	final LogContext connectionProvider;
	final LayoutStorage layoutStore;
	@Nullable
	private final MergeInfoSource filter;
	private final NodeEntry environment;
	/**
	 * layoutPanel, browserModel and controller stay null until createContent runs, and setBusy,
	 * onDetach, createItem and showSelection all use them.
	 */
	private LayoutPanel layoutPanel;
	RevisionBrowserModel browserModel;
	/**
	 * Set by FilesPane when it builds its layout content, not by this class.
	 */
	MenuContainer fileTree;
	private RevisionSelection controller;

	public abstract SvnUrl selectionToRevision(RevisionItem item);

	public abstract List getSelectedItems(boolean first, boolean second);

	public abstract boolean isRevisionSelectable();

	protected abstract SelectionListener2 createSelectionListener(@NotNull LogDetailsPanel panel);

	protected AbstractLogFrame(@NotNull NodeEntry environment, @NotNull LogPanelSource panelHost, @NotNull LogContext provider, @NotNull LayoutStorage layoutStore, @Nullable MergeInfoSource filter, @NotNull DialogBinderApi binder) {
		super(null, null, binder);
		this.resources = AppResources.getInstance();
		// The quoted numbers are parameter positions; position 4, the nullable filter, is not
		// checked.
		if(environment == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		} else if(panelHost == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		} else if(provider == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
		} else if(layoutStore == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
		} else if(binder == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
		} else {
			this.environment = environment;
			this.panelHost = panelHost;
			this.connectionProvider = provider;
			this.layoutStore = layoutStore;
			this.filter = filter;
		}
	}

	@Override
	protected Control createContent(Composite parent) {
		Composite content = SwtUtil.createComposite(parent);
		this.layoutPanel = new LayoutPanel(content);
		UrlFormatter urlFormatter = this.connectionProvider.getTarget();
		// The model is created before addPanels, since the panes' content builders read
		// frame.browserModel.
		this.browserModel = new RevisionBrowserModel(this.environment.getRepository(), urlFormatter);
		this.addPanels(this.layoutPanel, this.itemKindSource);
		this.browserModel.getTree().setAutoExpand(true);
		this.browserModel.getTree().initialize();
		// Tree mode is read from the store here and written back from the content's recursive flag
		// in onDetach.
		this.browserModel.applyTreeMode(this.layoutStore.getTreeMode());
		this.controller = new RevisionSelection(this.environment, this, this.browserModel, this.connectionProvider, this.itemKindSource, this.filter);
		// The panes' controls are built here, before a subclass's view, which uses them, is made.
		this.restoreLayout();
		GridBuilder builder = GridBuilder.of(content);
		builder.addMainRow();
		// On platforms that need it a gap column is added first, so currentColumn then points past
		// it for the layout panel.
		if(Platform.needsGapColumn()) {
			builder.addGapColumn();
		}
		builder.place(this.layoutPanel.getControl(), builder.currentColumn(), 0);
		return content;
	}

	@Override
	protected void onOpenShell(Shell shell) {
		super.onOpenShell(shell);
		this.panelHost.refresh();
		// From here on, host selections go through UiSelectionListener, which defers them to
		// showSelection using this shell.
		this.panelHost.setSelectionListener(new UiSelectionListener(this, shell));
	}

	@Override
	protected void setBusy(boolean busy) {
		this.controller.setBusy(busy);
	}

	@Override
	protected void onDetach() {
		this.layoutPanel.saveState();
		// Layout and tree mode are stored before super.onDetach so that the next window's
		// restoreLayout and createContent read them back.
		this.layoutStore.setLayout(LayoutFactory.toText(this.layoutPanel.getLayout()));
		this.layoutStore.setTreeMode(this.browserModel.getContent().isRecursive());
		super.onDetach();
	}

	protected void addPanels(LayoutPanel panel, ItemKindSource kinds) {
		// These pane ids must match the ids named in layoutPanelDefaults and in the default layout
		// built by restoreLayout.
		panel.addPane(this.panelHost.createPane("revision", kinds));
		panel.addPane(this.createRevisionInfoPane());
		panel.addPane(this.createDirectoriesPane());
		panel.addPane(this.createFilesPane());
	}

	/**
	 * The command as run for this window's selection: once it has done its work, including what
	 * it hands back to the UI thread, the revision pane is refreshed to show the result.
	 */
	@NotNull
	public Command resolveTarget(@NotNull Command command) {
		return (client, context, input, progress, cancel) -> {
			EdtAction done = command.execute(client, context, input, progress, cancel);
			return displayer -> {
				// done may be null; the revision pane is refreshed either way.
				if (done != null) {
					done.runInEdt(displayer);
				}
				this.panelHost.refresh();
			};
		};
	}

	protected final RevisionSelection getController() {
		return this.controller;
	}

	public final RevisionBrowserModel getLogView() {
		return this.browserModel;
	}

	public final NodeEntry getEnvironment() {
		return this.environment;
	}

	protected MenuContainer getFileTree() {
		return this.fileTree;
	}

	public ActionItem createItem(String name) {
		return new PaneAction(name, this.layoutPanel);
	}

	protected void layoutPanelDefaults(LayoutDescriptor d) {
		// Overridable. restoreLayout puts these entries in the first child of the default layout,
		// ahead of the directories and files group.
		d.addEntry("revision", 4, 4, true);
		d.addEntry("revision-info", 1, 2, true);
	}

	private void restoreLayout() {
		LayoutDescriptor descriptor = null;
		String layout = this.layoutStore.getLayout();
		// A null stored layout skips parsing. A layout that fails to parse is logged and leaves
		// descriptor null.
		if(layout != null) {
			try {
				descriptor = LayoutFactory.parse(layout);
				descriptor.validate();
			} catch(IOException e) {
				log.error("Could not parse layout \'" + layout + "\'", e);
			}
		}

		// The default is also used when the stored layout does not suit the panes now in
		// layoutPanel.
		if(descriptor == null || !this.layoutPanel.isCompatible(descriptor)) {
			descriptor = LayoutFactory.createDefault();
			LayoutDescriptor revision = new LayoutDescriptor();
			this.layoutPanelDefaults(revision);
			descriptor.addChild(revision);
			LayoutDescriptor internal = new LayoutDescriptor();
			internal.addEntry("directories", 1, 1, true);
			internal.addEntry("files", 5, 1, true);
			descriptor.addChild(internal);
		}

		this.layoutPanel.applyLayout(descriptor);
	}

	private PaneItem createRevisionInfoPane() {
		return new RevisionInfoPane(this, "revision-info", LogStrings2.getRevisionInfoLabel(), this.itemKindSource);
	}

	private PaneItem createDirectoriesPane() {
		return new DirectoriesPane(this, "directories", "Directories", this.itemKindSource);
	}

	private PaneItem createFilesPane() {
		return new FilesPane(this, "files", "Files", this.itemKindSource);
	}

	final void showSelection(RevisionItem item) {
		// A null item, or one that selectionToRevision maps to null, selects the environment's
		// default URL; the item itself is passed on as is, even if null.
		SvnUrl resource = item != null?this.selectionToRevision(item):null;
		this.browserModel.setSelection(item, resource != null?resource:this.environment.getDefaultUrl());
	}
}
