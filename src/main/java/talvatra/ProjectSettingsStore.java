package talvatra;

import org.jetbrains.annotations.NotNull;

/** The settings of one project, stored with it in the project list (and as the defaults for new projects): how its working copies are configured and how its text files are read. */
public final class ProjectSettingsStore implements Persistable {
    private boolean useCommitTimes;
    private boolean enableAutoProps;
    /**
     * Null until getTextFileSettings first asks; read it only through that getter.
     */
    private TextFileSettings textFileSettings;
    /**
     * Null until getTagBrowserSettings first asks.
     */
    private TagBrowserModel tagBrowserSettings;
    /**
     * Always present, so writeTo and readFrom can use it without a null check.
     */
    private final ProjectTransactionSettings transactionSettings = new ProjectTransactionSettings();

    public ProjectSettingsStore() {
    }

    /** A registry that can read and write project settings on their own. */
    @NotNull
    public static Registry createRegistry() {
        final RegistryBuilder registry = new RegistryBuilder();
        registerAll(registry);
        // The builder itself is returned as the Registry.
        return registry;
    }

    /** Registers the project settings types with a registry that stores them inside other data. */
    public static void registerAll(@NotNull RegistryBuilder registry) {
        // Every request for this name gets a new store with default values from the factory.
        registry.register("ProjectSettings", ProjectSettingsStore.class, () -> new ProjectSettingsStore());
    }

    /** How the project's text files are read; default settings until the project has its own. */
    @NotNull
    public TextFileSettings getTextFileSettings() {
        if (textFileSettings == null) {
            textFileSettings = new TextFileSettings();
        }
        return textFileSettings;
    }

    /** The project's transactions settings. */
    @NotNull
    public ProjectTransactionSettings getRepositorySettings() {
        return transactionSettings;
    }

    /** The tag browser's settings of the project, made on first request. */
    @NotNull
    public TagBrowserModel getTagBrowserSettings() {
        if (tagBrowserSettings == null) {
            tagBrowserSettings = new TagBrowserModel();
        }
        return tagBrowserSettings;
    }

    /**
     * Puts the project's working-copy options (commit times, automatic properties) into the
     * configuration for its Subversion clients. In the restricted (offline) edition project
     * options are not applied, and the configuration keeps its defaults.
     */
    public void fillWorkingCopySettings(@NotNull SvnConfigOptions config, boolean offline) {
        // offline true means the options are not applied; offline false applies them.
        applyTo(config, !offline);
    }

    /** As fillWorkingCopySettings, applying the project's options only when the licence is enabled. */
    public void applyTo(@NotNull SvnConfigOptions config, boolean licenseEnabled) {
        // Without a licence the config is left untouched, not set to false; it keeps the values it
        // already has.
        if (!licenseEnabled) {
            return;
        }
        config.setUseCommitTimes(useCommitTimes);
        config.setEnableAutoProps(enableAutoProps);
    }

    /** Whether checked-out and updated files get their last commit time as modification time. */
    public boolean isUseCommitTimes() {
        return useCommitTimes;
    }

    public void setUseCommitTimes(boolean useCommitTimes) {
        this.useCommitTimes = useCommitTimes;
    }

    /** Whether added files get the automatic properties of the Subversion configuration. */
    public boolean isEnableAutoProps() {
        return enableAutoProps;
    }

    public void setEnableAutoProps(boolean enableAutoProps) {
        this.enableAutoProps = enableAutoProps;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter writer) {
        // Written in the same order readFrom reads: the two flags, then the transaction settings.
        writer.writeBoolean("useCommitTimes", useCommitTimes);
        writer.writeBoolean("enableAutoProps", enableAutoProps);
        transactionSettings.write(writer);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The field's current value goes along with the key, so for a fresh store it is false.
        useCommitTimes = reader.readBoolean("useCommitTimes", useCommitTimes);
        enableAutoProps = reader.readBoolean("enableAutoProps", enableAutoProps);
        transactionSettings.read(reader);
    }
}
