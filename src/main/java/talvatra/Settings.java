package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The global settings file: the automatic update-check state, the shell integration's settings, the directories checked out into lately and the author of the build that last wrote the file; and the lookup of the program's tuning switches, which are system properties (-Dkey=value). */
public final class Settings implements Persistable, ApplicabilityEntry, HasCheckoutSettings {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    private final File file;
    private final Registry registry;

    private String savedBy;
    /** Made with the current default of the preview flag, which is set before loading. */
    private UpdateAutoCheckSettings updateAutoCheck = new UpdateAutoCheckSettings();
    /** The view options of the project windows' directory trees. */
    @NotNull
    private ViewSettings treeSettings = new ViewSettings();
    /** How externals are refreshed and updated. */
    @NotNull
    private ExternalsSettings externalsSettings = new ExternalsSettings();
    /** What the program does on start-up. */
    @NotNull
    private StartupSettings startupSettings = new StartupSettings();
    /** The authentication preferences. */
    @NotNull
    private AuthenticationSettings authenticationSettings;
    /** How many files are opened or compared at once, and with which editors. */
    @NotNull
    private OpenLimitPreferences openPreferences = OpenLimitPreferences.newInstance();
    /** The shell integration's Finder link and its last uses. */
    @NotNull
    private ShellIntegrationState shellIntegration = new ShellIntegrationState();
    /** Where the shell integration applies, per drive type and path. */
    @NotNull
    private ApplicabilitySettings applicability = new ApplicabilitySettings();
    /** The directories checked out into lately. */
    @NotNull
    private CheckoutSettings checkoutSettings = new CheckoutSettings();

    /** The value of the tuning switch, or the default when it is not set. */
    @Nullable
    public static String get(@NotNull String key, @Nullable String defaultValue) {
        return System.getProperty(key, defaultValue);
    }

    /** True for "true" and false for "false" (case ignored); the default for anything else. */
    public static boolean getBoolean(@NotNull String key, boolean defaultValue) {
        final String value = get(key, null);
        if (value == null) {
            return defaultValue;
        }
        if ("true".equalsIgnoreCase(value.trim())) {
            return true;
        }
        if ("false".equalsIgnoreCase(value.trim())) {
            return false;
        }
        return defaultValue;
    }

    /**
     * Never fails: a bad file is reported into the set, a missing one only logged; either way
     * default settings bound to the same file are returned.
     */
    @NotNull
    public static Settings load(@NotNull File file, @NotNull Set errors, @NotNull AppPaths configDir, @NotNull PasswordStore passwords) {
        final Registry registry = createRegistry(file, passwords);
        try {
            return (Settings) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        return new Settings(file, registry, passwords);
    }

    private Settings(@NotNull File file, @NotNull Registry registry, @NotNull PasswordStore passwords) {
        this.file = file;
        this.registry = registry;
        this.authenticationSettings = new AuthenticationSettings(passwords);
    }

    /** Writes the settings, noting the author of the build that writes them. */
    public void save(@Nullable String author) throws IOException {
        savedBy = author;
        try {
            Serializer.write(Serializer.serialize(this, "TalvaTra Settings", registry), file);
        } catch (PersistenceException e) {
            throw new IOException("Could not store " + file, e);
        }
    }

    private static Registry createRegistry(final File file, final PasswordStore passwords) {
        final RegistryBuilder registry = new RegistryBuilder();
        registry.register("Settings", Settings.class, () -> new Settings(file, registry, passwords));
        UpdateAutoCheckSettings.register(registry);
        registry.register("ViewSettings", ViewSettings.class, ViewSettings::new);
        registry.register("ExternalsSettings", ExternalsSettings.class, ExternalsSettings::new);
        registry.register("StartupSettings", StartupSettings.class, StartupSettings::new);
        registry.register("AuthenticationSettings", AuthenticationSettings.class, () -> new AuthenticationSettings(passwords));
        registry.register("AuthCredentials", AuthCredentials.class, AuthCredentials::create);
        registry.register("OpenSettings", OpenLimitPreferences.class, OpenLimitPreferences::create);
        registry.register("DirectoryCommand", DirectoryCommand.class, DirectoryCommand::new);
        registry.register("ShellIntegrationState", ShellIntegrationState.class, ShellIntegrationState::new);
        registry.register("ApplicabilitySettings", ApplicabilitySettings.class, ApplicabilitySettings::new);
        registry.register("CheckoutSettings", CheckoutSettings.class, CheckoutSettings::new);
        return registry;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeString("savedBy", savedBy);
        writer.writeObject("updateAutoCheck", updateAutoCheck);
        writer.writeObject("treeSettings", treeSettings);
        writer.writeObject("externalsSettings", externalsSettings);
        writer.writeObject("startupSettings", startupSettings);
        writer.writeObject("authentication", authenticationSettings);
        writer.writeObject("openSettings", openPreferences);
        writer.writeObject("shellIntegration", shellIntegration);
        writer.writeObject("applicability", applicability);
        writer.writeObject("checkout", checkoutSettings);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        savedBy = reader.readString("savedBy", savedBy);
        updateAutoCheck = (UpdateAutoCheckSettings) reader.readObject("updateAutoCheck", updateAutoCheck);
        treeSettings = (ViewSettings) reader.readObject("treeSettings", treeSettings);
        externalsSettings = (ExternalsSettings) reader.readObject("externalsSettings", externalsSettings);
        startupSettings = (StartupSettings) reader.readObject("startupSettings", startupSettings);
        authenticationSettings = (AuthenticationSettings) reader.readObject("authentication", authenticationSettings);
        openPreferences = (OpenLimitPreferences) reader.readObject("openSettings", openPreferences);
        shellIntegration = (ShellIntegrationState) reader.readObject("shellIntegration", shellIntegration);
        applicability = (ApplicabilitySettings) reader.readObject("applicability", applicability);
        checkoutSettings = (CheckoutSettings) reader.readObject("checkout", checkoutSettings);
    }

    /** When the update check runs and which build it last checked. */
    @NotNull
    public UpdateAutoCheckSettings getUpdateAutoCheck() {
        return updateAutoCheck;
    }

    /** The view options of the project windows' directory trees. */
    @NotNull
    public ViewSettings getTreeSettings() {
        return treeSettings;
    }

    /** How externals are refreshed and updated. */
    @NotNull
    public ExternalsSettings getExternalsSettings() {
        return externalsSettings;
    }

    /** What the program does on start-up. */
    @NotNull
    public StartupSettings getStartupSettings() {
        return startupSettings;
    }

    /** The authentication preferences. */
    @NotNull
    public AuthenticationSettings getAuthenticationSettings() {
        return authenticationSettings;
    }

    /** How many files are opened or compared at once, and with which editors. */
    @NotNull
    public OpenLimitPreferences getOpenPreferences() {
        return openPreferences;
    }

    /** The shell integration's Finder link and its last uses. */
    @NotNull
    public ShellIntegrationState getShellIntegration() {
        return shellIntegration;
    }

    @Override
    @NotNull
    public ApplicabilitySettings getApplicability() {
        return applicability;
    }

    /** The directories checked out into lately. */
    @Override
    @NotNull
    public CheckoutSettings getCheckoutSettings() {
        return checkoutSettings;
    }
}
