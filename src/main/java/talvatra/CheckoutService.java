package talvatra;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/** The checkout job's shared services: the project defaults new checkouts start from, the client context factory, and adding a checked-out project to the project tree. */
public final class CheckoutService {
    private final ProjectDefaultsFile defaults;
    private final ContextFactory provider;
    /**
     * One model per service, so its option values last as long as the service does.
     */
    private final CheckoutModel checkoutModel = new CheckoutModel();

    public CheckoutService(@NotNull ProjectDefaultsFile defaults, @NotNull ContextFactory provider) {
        this.defaults = defaults;
        this.provider = provider;
    }

    /** The factory of the client contexts checkouts run with. */
    @NotNull
    public ContextFactory getProvider() {
        return provider;
    }

    /** The option values kept between openings of the property compare dialog. */
    @NotNull
    public CheckoutModel getCheckoutModel() {
        return checkoutModel;
    }

    /** The holder of the editable project defaults; this service. */
    @NotNull
    public CheckoutService getSettingsHolder() {
        // The defaults are edited through this service itself.
        return this;
    }

    /** The stored project defaults, as edited by the defaults dialog. */
    @NotNull
    public ProjectSettingsStore getProjectSettings() {
        // The stored values, as edited. getDefaults gives the resolved ones a checkout starts
        // from.
        return defaults.getDefaults();
    }

    /** The defaults a new checkout starts from, resolved against the registry. */
    @NotNull
    public ProjectSettingsStore getDefaults() {
        return defaults.getResolvedDefaults();
    }

    /** Writes the project defaults back to their file. */
    public void save() throws IOException {
        defaults.save();
    }

    /** Adds the checked-out project as a new leaf of the given container of the project tree. */
    public void checkout(@NotNull Project project, @NotNull ProjectContainer target) {
        // Only the tree changes here; nothing is fetched from the repository.
        target.add(project);
    }
}
