/*
 * Builds four option pages in this order: general, merge, advanced and windows. Each page adds its
 * options to the shared OptionList that getProperties returns. The registry is completed once all
 * four pages are in. collectProperties copies a frame's values into a new map and has the registry
 * apply them to the given option values within the frame's scope.
 */
package talvatra;

public final class PropertyProviderRegistry {

	private final OptionList properties = new OptionList();
	private final OptionPageRegistry propertyRegistry = new OptionPageRegistry();

	public PropertyProviderRegistry() {
		propertyRegistry.addPage(createGeneralProvider());
		propertyRegistry.addPage(createMergeProvider());
		propertyRegistry.addPage(createAdvancedProvider());
		propertyRegistry.addPage(createWindowsProvider());
		// Called once, after all four pages have been added.
		propertyRegistry.complete();
	}

	public OptionList getProperties() {
		return properties;
	}

	public OptionPageRegistry getPropertyRegistry() {
		return propertyRegistry;
	}

	public void collectProperties(final OptionValues properties, final Frame parentWindow) {
		// A new map is built on every call, so values from earlier calls are not carried over.
		final OptionValueMap checkoutModel = new OptionValueMap();
		parentWindow.storeValues(checkoutModel);
		propertyRegistry.apply(properties, checkoutModel, parentWindow.getScope());
	}

	private OptionPage createGeneralProvider() {
		final OptionPage provider = new OptionPage(Messages.generalTitle());

		GeneralOptions.addGeneralOptions(provider, properties);
		return provider;
	}

	private OptionPage createMergeProvider() {
		final OptionPage provider = new OptionPage(Messages.mergeTitle());

		MergeOptions.addOptions(provider, properties);
		return provider;
	}

	private OptionPage createAdvancedProvider() {
		final OptionPage provider = new OptionPage(Messages.advancedTitle());

		GeneralOptions.addAdvancedOptions(provider, properties);
		return provider;
	}

	private OptionPage createWindowsProvider() {
		final OptionPage provider = new OptionPage(Messages.windowsTitle());

		GeneralOptions.addWindowsOptions(provider, properties);
		// The windows page is the only one given a key.
		provider.setKey("windows");
		return provider;
	}
}
