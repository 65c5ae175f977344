/*
 * An option values model built from the registry's shared OptionList and the static defaults. The
 * constructor fills in the merge value, then the general, optional extra, advanced and windows
 * values taken from the frame. updateValues later applies the frame's current values to this
 * model's values through the registry.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class ResourcePropertyModel extends OptionValuesModel {

	/**
	 * Static, so every model instance shares one defaults object.
	 */
	private static final OptionDefaults definitions = new OptionDefaults();
	private final PropertyProviderRegistry propertyRegistry;

	public ResourcePropertyModel(@NotNull final Frame parentWindow, @NotNull final PropertyProviderRegistry categoryModel,
	                             final @NotNull CheckoutModel checkoutModel, @NotNull final DialogDisplayer context,
	                             @NotNull final SettingsStore settings) {
		super(categoryModel.getProperties(), definitions, checkoutModel);

		propertyRegistry = categoryModel;

		putValue(MergeOptions.KEY, MergeOptions.createValue(getContainer(), categoryModel.getPropertyRegistry(),
		                categoryModel.getProperties(), definitions, settings, context));
		putValue(GeneralOptions.GENERAL, parentWindow.getGeneralValue());

		// The extra value is stored only when GeneralOptions.EXTRA_SUPPORTED is true, and is
		// otherwise left out of the model.
		if (GeneralOptions.EXTRA_SUPPORTED)
			putValue(GeneralOptions.EXTRA, parentWindow.getExtraValue());

		putValue(GeneralOptions.ADVANCED, parentWindow.getAdvancedValue());
		putValue(GeneralOptions.WINDOWS, parentWindow.getWindowsValue());
	}

	public void updateValues(final Frame parentWindow) {
		propertyRegistry.collectProperties(getValues(), parentWindow);
	}
}
