/*
 * Shows two CompareSides in a DiffPanel inside a frame with a toolbar and a status bar. Setup
 * follows a fixed order: beforeCreate builds the panel through createContent, then the
 * CompareContentView that needs it; createView puts the toolbar above it; afterCreate installs key
 * bindings; shellOpened runs the first compare and starts listening for settings changes, which
 * disposeFrame stops. refresh and close are deferred through the subclass's runLater. compareFiles
 * loads both documents, makes only sides with a writer editable, and warns about mixed line
 * endings on those sides.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractCompareView extends BaseFrame implements Modifiable, SettingsListener
{
	/**
	 * Created from this frame while fields initialize; the content view, the DiffLoader and the
	 * line-ending message all report through it.
	 */
	private final DialogDisplayer subscription = Environment.getInstance().createDisplayer(this);

	/**
	 * Receives the panel only after a successful load in compareFiles.
	 */
	private final DiffStatusBar toolbarFactory = new DiffStatusBar();
	private final DiffSettings settings;
	private final PreferenceValue preferences;
	private final CompareMenuBuilder compareKeys;
	private final ColorScheme colorScheme;
	private final SolverListenerHub viewListener;
	private final String label;

	private final CompareSide leftDoc;
	private final CompareSide rightDoc;
	private final CompareContext context;

	/**
	 * Both stay null until beforeCreate runs, so any method that uses them needs the frame to be
	 * created first.
	 */
	private DiffPanel panel;
	private CompareContentView contentView;

	@NotNull
	public abstract Action createModel();

	protected abstract void syncLayout(@Nullable ContentWriter leftWriter, @Nullable ContentWriter rightWriter,
	                                   LineSeparatorType leftContentType, LineSeparatorType rightContentType);

	@NotNull
	protected abstract RunMode createActions();

	protected abstract void runLater(@NotNull Runnable runnable);

	/**
	 * Color scheme, listener hub, preferences and diff settings are read from the context once,
	 * here.
	 */
	protected AbstractCompareView(String label, CompareSide leftDoc, CompareSide rightDoc, CompareContext context,
		@NotNull OptionSet2 frameSettings)
	{
		super(frameSettings, "compare");

		this.label = label;

		this.leftDoc = leftDoc;
		this.rightDoc = rightDoc;
		this.context = context;

		this.compareKeys = new CompareMenuBuilder();
		this.colorScheme = context.getAppearance().getColorScheme();
		this.viewListener = context.getSettingsListeners();
		this.preferences = DiffPreferences.create(context.getPreferences());
		this.settings = context.getDiffSettings();
	}

	/**
	 * The title gets a leading '*' while modified, e.g. label "a.txt" becomes "*a.txt" and returns
	 * to "a.txt" when cleared.
	 */
	@Override
	public final void setModified(boolean modified)
	{
		setDirty(modified);

		setTitle(modified ? '*' + this.label : this.label);
	}

	/**
	 * Lays the panel and the status bar out in a grid that has no margins or spacing and takes all
	 * extra space; the panel's titles are the side names.
	 */
	@NotNull
	protected Composite createPanel(@NotNull Composite parent)
	{
		Composite composite = SwtUtil.createComposite(parent);

		// The preference value is cast to DiffViewOptions, so it must hold that type.
		this.panel = new DiffPanel(composite, true, true, this.settings, this.settings.getTextSettings(),
			(DiffViewOptions)this.preferences.get());
		this.panel.setLeftTitle(this.leftDoc.getName());
		this.panel.setRightTitle(this.rightDoc.getName());

		Control bar = this.toolbarFactory.createControl(null, composite);

		GridBuilder builder = GridBuilder.create(composite);
		builder.noMargins();
		builder.noSpacing();
		builder.grabExcessWidth();
		builder.grabExcessHeight();
		builder.add(this.panel.getControl(), 0, 0);
		builder.add(bar, 2, 0);

		return composite;
	}

	/**
	 * The content view needs the panel from createContent, so the content is created here, before
	 * the content view.
	 */
	@Override
	protected void beforeCreate(Shell shell)
	{
		createContent(shell);
		UiSettings2 uiSettings = this.context.getUiSettings();

		this.contentView = new CompareContentView(this, this, this.leftDoc, this.rightDoc, this.preferences,
			this.compareKeys, this.colorScheme, uiSettings.getBounds(), uiSettings.getConfirmations(), this.context,
			this.subscription);
	}

	@Override
	protected Control createView(@NotNull Shell parent)
	{
		// The tool bar goes on top of the shell, above the compare panel made in beforeCreate.
		this.contentView.createView(parent).moveAbove(null);
		return this.panel.getControl().getParent();
	}

	/** The compare panel has no size of its own, so the window opens at a size that shows both sides. */
	@Override
	@Nullable
	protected org.eclipse.swt.graphics.Point getInitialSize()
	{
		return new org.eclipse.swt.graphics.Point(1000, 700);
	}

	/**
	 * Key bindings are installed only once the shell exists.
	 */
	@Override
	public final void afterCreate(@NotNull Shell shell)
	{
		this.contentView.applyState(this);
	}

	/**
	 * Called by the settings listener hub, which holds this frame only between shellOpened and
	 * disposeFrame.
	 */
	@Override
	public void settingsChanged()
	{
		this.panel.applySettings();
	}

	/**
	 * The title is reset before the shell opens, and the first compare runs only after the content
	 * view is active.
	 */
	@Override
	protected void shellOpened(@NotNull Shell shell)
	{
		setModified(false);

		super.shellOpened(shell);
		this.contentView.activate();
		compareFiles(this.leftDoc, this.rightDoc, RefreshMode.OPEN);

		this.viewListener.addListener(this);
	}

	/**
	 * The real close runs later through runLater, not within this call.
	 */
	@Override
	protected final void close(final boolean normalExit)
	{
		runLater(() -> AbstractCompareView.super.close(normalExit));
	}

	/**
	 * Unsubscribes before disposing the content view and the frame, so later settings changes no
	 * longer reach this panel.
	 */
	@Override
	protected final void disposeFrame()
	{
		this.viewListener.removeListener(this);
		this.contentView.dispose();

		super.disposeFrame();
	}

	public final DiffPanel getPanel()
	{
		return this.panel;
	}

	/**
	 * Reloads both sides in RELOAD mode, deferred through runLater.
	 */
	public final void refresh()
	{
		runLater(() -> AbstractCompareView.this.compareFiles(AbstractCompareView.this.leftDoc,
			AbstractCompareView.this.rightDoc, RefreshMode.RELOAD));
	}

	protected final DialogDisplayer getSubscription()
	{
		return this.subscription;
	}

	/**
	 * Loads both contents with a size limit of 512 * 1024 = 524288 and one binary flag combined
	 * from both sides.
	 */
	private void compareFiles(CompareSide leftDoc, CompareSide rightDoc, RefreshMode mode)
	{
		DiffLoader compareTask = DiffLoader.load(leftDoc.getContent(), rightDoc.getContent(), leftDoc.getTarget(),
			rightDoc.getTarget(), CompareSide.combineBinaryFlags(leftDoc.isBinary(), rightDoc.isBinary()),
			new SizeLimit(512 * 1024), this.subscription);

		LoadedDocument left = compareTask.getLeft();
		LoadedDocument right = compareTask.getRight();

		// If either side fails, the panel keeps its previous documents and the layout is synced
		// with no writers and FileKind.NONE for both sides.
		if (left.isFailed() || right.isFailed())
		{
			syncLayout(null, null, FileKind.NONE, FileKind.NONE);
			return;
		}

		boolean hasLeftWriter = leftDoc.getWriter() != null;
		boolean hasRightWriter = rightDoc.getWriter() != null;

		// A side without a writer gets EditMode.NONE, so only sides that can be saved are
		// editable.
		this.panel.setHeader(this.settings.getTitleFormat().format(leftDoc.getLabel(), rightDoc.getLabel()));
		this.panel.setDocuments(left.getDocument(), right.getDocument(), false,
			hasLeftWriter ? EditMode.CHARACTERS : EditMode.NONE,
			hasRightWriter ? EditMode.CHARACTERS : EditMode.NONE, null, null, mode, true, null);

		this.toolbarFactory.setPanel(this.panel);
		// A fresh load clears the modified state, since the panel now shows the contents as
		// loaded.
		setModified(false);

		syncLayout(leftDoc.getWriter(), rightDoc.getWriter(), left.getLineSeparators(), right.getLineSeparators());

		// Only editable sides are checked, since saving could normalize their mixed line-endings.
		boolean mixedLeftEols = hasLeftWriter && left.getLineSeparators() == FileKind.MIXED;
		boolean mixedRightEols = hasRightWriter && right.getLineSeparators() == FileKind.MIXED;

		if (mixedLeftEols || mixedRightEols)
		{
			String text;

			if (mixedLeftEols && mixedRightEols)
			{
				text = "Both files contain mixed (inconsistent) line-endings.";
			}
			else if (mixedLeftEols)
			{
				text = "The left file contains mixed (inconsistent) line-endings.";
			}
			else
			{
				text = "The right file contains mixed (inconsistent) line-endings.";
			}

			// The warning is shown later through Environment.invokeLater, after compareFiles has
			// returned; its text names which editable sides are mixed.
			Environment.invokeLater(() -> MessageCommand.create(getShell(), text,
				"If these line-endings are intentionally mixed, be sure to not overwrite them while saving this file.",
				false, AbstractCompareView.this.subscription).execute(CommandContext.DUMMY), this);
		}
	}

	/**
	 * Called from beforeCreate, so the panel exists before the content view is built.
	 */
	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent)
	{
		return createPanel(parent);
	}
}
