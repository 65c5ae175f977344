/*
 * Toolbar view of the compare window: the constructor registers every action under its key,
 * createView lays out the toolbar, and applyState installs the key bindings on the frame.
 * Construction needs the view's panel to exist already, because the text and export actions are
 * bound to it.
 */
package talvatra;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class CompareContentView extends ToolbarView
{
	private static final ToolbarSettings defaultSettings = new ToolbarSettings();

	private final CompareMenuBuilder keys;

	public CompareContentView(Frame frame, AbstractCompareView view, CompareSide leftDoc, CompareSide rightDoc,
		PreferenceValue preferences, @NotNull CompareMenuBuilder keys, @NotNull ColorScheme colorScheme,
		SettingsHolder bounds, ConfirmationSettings confirmations, CompareContext context,
		DialogDisplayer subscription)
	{
		super(keys.getActionManager(), defaultSettings, colorScheme);
		this.keys = keys;

		// Text actions are bound to the view's panel and read the given preferences and
		// confirmation settings.
		TextActions.register(view.getPanel(), preferences, context, subscription, this, confirmations);

		register(ToolbarCustomizer.KEY, ToolbarCustomizer.create(getActionContext(), keys.getMenuModel(),
			keys.getActionManager(), defaultSettings, bounds, subscription));
		register(CompareMenuBuilder.EXPORT_HTML_ACTION, new ExportDiffAction(view.getPanel(), leftDoc.getName(),
			rightDoc.getName(), subscription));

		register(WindowActionKeys.CLOSE, frame.getCloseAction());
		// Minimize is registered only where the platform supports it.
		if(WindowActionKeys.MINIMIZE_SUPPORTED)
		{
			register(WindowActionKeys.MINIMIZE, frame.getMinimizeAction());
		}

		register(WindowActionKeys.ZOOM, frame.getZoomAction());
		register(WindowActionKeys.FULL_SCREEN, frame.getFullScreenAction());
		// The refresh action is told whether at least one side has a writer, that is, whether any
		// side is editable.
		register(CompareMenuBuilder.REFRESH_ACTION, new CompareRefreshAction(view, leftDoc.getWriter() != null
			|| rightDoc.getWriter() != null));
		// Save is whatever action the compare view's createModel returns.
		register(CompareMenuBuilder.FILE_SAVE_ACTION, view.createModel());
	}

	/**
	 * Save and refresh come first, then the text actions, then previous and next difference, with
	 * a separator between groups.
	 */
	public Control createView(Shell shell)
	{
		ToolbarLayout config = new ToolbarLayout();
		config.add(CompareMenuBuilder.FILE_SAVE_ACTION);
		config.add(CompareMenuBuilder.REFRESH_ACTION);
		config.addSeparator(false);
		TextActions.addTo(config);
		config.addSeparator(false);
		config.add(TextActions.PREVIOUS_DIFFERENCE);
		config.add(TextActions.NEXT_DIFFERENCE);

		return MenuContainer.create(config, getActions(), shell);
	}

	/**
	 * AbstractCompareView calls this from afterCreate, once the frame's shell exists.
	 */
	public void applyState(Frame frame)
	{
		this.keys.install(getActions(), frame);
	}
}
