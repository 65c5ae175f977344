/*
 * Wraps a PropertiesPanel2 in a dialog titled for the named resource, with its bounds restored
 * under the "properties.edit" key. When the contents are created, the panel's cleanup listener is
 * registered with the commit service, and dispose removes it again. The listener is therefore
 * registered only after the contents exist. getProperties exposes the panel's items view.
 */
package talvatra;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertiesEditDialog extends ChoiceDialogBase {

	private final PropertiesPanel2 propertyPanel;
	private SettingsListener changeListener;
	private final PropertyServiceProvider context;

	public PropertiesEditDialog(@NotNull final String name, @Nullable final ContentSource revision,
	                            @NotNull final Collection items, @NotNull final NodeKindType target,
	                            @NotNull final PropertyHistoryHolder context, final boolean localProperties,
	                            @NotNull final DialogDisplayer parentDisplayer) {

		super(2160, parentDisplayer);

		this.context = context;
		this.propertyPanel = new PropertiesPanel2(items, name, revision, target, context, localProperties, parentDisplayer);

		setTitle(Strings.editPropertiesTitleFor(name));
		restoreBounds("properties.edit", 770, context.getUpdateService().getBounds());
	}

	@Override
	@NotNull
	protected Control createContents(@NotNull final Composite area) {
		final Control propertiesPanel = this.propertyPanel.createControl(area);

		// The listener is kept in a field so dispose can pass this same instance to
		// removeListener.
		changeListener = this.propertyPanel.getCleanup();
		context.getCommitService().addListener(changeListener);

		return propertiesPanel;
	}

	@Override
	protected void dispose() {
		// The base class is disposed first, and only then is the listener removed from the commit
		// service.
		super.dispose();
		context.getCommitService().removeListener(changeListener);
	}

	public Collection getProperties() {
		return propertyPanel.getItemsView();
	}
}
