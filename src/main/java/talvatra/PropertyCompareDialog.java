/*
 * Opens a dialog that compares property lists. It is a split pane with a sortable table of
 * property changes and a PropertyComparePanel that shows the selected row. The order of calls
 * matters: beforeOpen builds a ResourcePropertyModel around the static session CheckoutModel, and
 * afterOpen pushes the window's current values into it. onOpenShell registers the panel's settings
 * listener with the commit service, and onDetach removes the listener and disposes the model.
 */
package talvatra;

import java.util.Objects;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertyCompareDialog extends DialogBuilder {

	/**
	 * These two fields are package-visible because PropertyRowSelectionListener reads them to
	 * forward row selections.
	 */
	final PropertyComparePanel tableController;
	/**
	 * Assigned by createTable during buildComposite, and null before that.
	 */
	TableView table;

	private final SettingsStore settings;
	private final java.util.List properties;
	private final PropertyServiceProvider context;

	private final SettingsListener changeListener;

	private ResourcePropertyModel propertyModel;

	/** The option values kept from one opening of the dialog to the next, for the session. */
	private static final CheckoutModel checkoutModel = new CheckoutModel();

	public static void openCompare(@NotNull final java.util.List properties,
	                               @Nullable final String srcResourceName, @Nullable final String dstResourceName,
	                               @NotNull final PropertyServiceProvider context, @NotNull final WindowFactoryApi creator,
	                               @NotNull final DialogDisplayer parentDisplayer) {

		// Each missing name falls back to the other. For example, src null and dst "B" gives both
		// as "B", and the title becomes "[B] - " plus the compare title. If both are null, the
		// plain compare title is used.
		final String _srcResourceName = srcResourceName != null ? srcResourceName : dstResourceName;
		final String _dstResourceName = dstResourceName != null ? dstResourceName : _srcResourceName;

		final String title;

		if (_srcResourceName == null || _dstResourceName == null) {
			title = Strings.compareTitle();
		} else {
			// Equal names collapse into a single bracket, while different names give "[A] vs. [B]
			// - " before the compare title.
			if (Objects.equals(_srcResourceName, _dstResourceName))
				title = "[" + _srcResourceName + "] - " + Strings.compareTitle();
			else
				title = "[" + _srcResourceName + "] vs. [" +
				        _dstResourceName + "] - " +
				        Strings.compareTitle();
		}

		final DialogBinderApi binder = creator.createTitled("properties.compare");

		new PropertyCompareDialog(title, properties, context, parentDisplayer, binder,
		                          context.getSecretStore()).openDialog();
	}

	private PropertyCompareDialog(@NotNull final String name, @NotNull final java.util.List properties,
	                              @NotNull final PropertyServiceProvider context,
	                              @NotNull final DialogDisplayer parentDisplayer, @NotNull final DialogBinderApi binder,
	                              @NotNull final SettingsStore settings) {

		super(parentDisplayer, binder);

		this.properties = properties;
		this.context = context;
		this.settings = settings;

		tableController = new PropertyComparePanel(context);
		// The listener is taken at construction, so it already exists when onOpenShell registers
		// it.
		changeListener = tableController.getSettingsListener();

		setTitle(name);
	}

	@Override
	@NotNull
	protected Composite buildComposite(final Composite area) {
		final SplitPane splitPane = SwtUtil.createSplitPane(area);
		// The table gets 0.2 of the split, and the compare panel gets the rest.
		splitPane.setRatio(0.2);

		createTable(splitPane);
		tableController.createControls(splitPane);

		// This runs only after both the table and the panel exist, because selecting a row
		// triggers showEntry on the panel.
		PropertiesPanel2.selectPreferred(table);

		return splitPane;
	}

	@Override
	protected void beforeOpen(final Shell shell) {
		propertyModel = new ResourcePropertyModel(getWindow(),
		                                          new PropertyProviderRegistry(),
		                                          checkoutModel, getBuilder(), settings);

		propertyModel.initialize();
	}

	@Override
	protected void afterOpen(final Shell shell) {
		propertyModel.updateValues(getWindow());
	}

	@Override
	@Nullable
	protected Control findControl(@NotNull final Shell shell) {
		// Returning null means no control is singled out for this shell.
		return null;
	}

	@Override
	protected void onOpenShell(final Shell shell) {
		super.onOpenShell(shell);
		context.getCommitService().addListener(changeListener);
	}

	@Override
	protected void onDetach() {
		// Teardown runs before super.onDetach. The model is disposed and then cleared so the
		// disposed instance is not kept.
		context.getCommitService().removeListener(changeListener);
		propertyModel.dispose();
		propertyModel = null;
		super.onDetach();
	}

	private void createTable(final Composite outer) {
		table = new TableView(true, outer);
		table.addColumn(new StatusComparator());
		table.addColumn(new StatusStringComparator());
		table.addColumn(new BaseValueColumn(Strings.baseValueColumnTitle()));
		table.addColumn(new ValueColumn(Strings.valueColumnTitle()));
		table.setPreferredSize(new Point(250, 100));
		// The table starts sorted by the status column.
		table.setSortOrder(new SortKey[]{new SortKey(StatusComparator.name, false)});
		table.setRows(properties);

		// Each selection change is sent through PropertyRowSelectionListener to tableController.
		table.addSelectionListener(new PropertyRowSelectionListener(this));
	}
}
