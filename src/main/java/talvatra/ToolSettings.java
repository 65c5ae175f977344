/*
 * Holds the settings of the tool dialogs and windows in one object tied to a file, and loads and
 * saves it through a serializer with a registry of type names. load returns the stored object, or
 * a fresh one for the same file when reading fails. Each section is created lazily by its getter,
 * and write and read handle the sections under fixed keys. A section never created is written as
 * null and reads back as null, after which its getter makes a new default one. The wizard size set
 * by configure is not stored.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToolSettings implements Persistable {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.settings");

    /**
     * Set only by the private constructor, which load and the registry's "Tools" factory use; the
     * public constructor leaves file and registry null.
     */
    private File file;
    private Registry registry;
    /**
     * Set by configure; write and read skip them.
     */
    private int wizardWidth;
    private int wizardHeight;
    private AnnotateSettings annotateSettings;
    private DeleteOptions exportBackupSettings;
    private RevisionReportSettings logSettings;
    private MergeSettings mergeSettings;
    private SwitchSettings switchSettings;
    private PatchSettings patchUrlsSettings;
    private CommitSettings commitSettings;
    private CommitOptions commitOptions;
    private RefreshSettings refreshSettings;
    private WorkingCopySettings workingCopySettings;
    private RevisionGraphSettings revisionGraphSettings;
    private PropertyHistory propertiesHistory;
    private BinaryMimeSettings compareSettings;
    private DiffPreferences diffPreferences;

    public ToolSettings() {
    }

    private ToolSettings(@NotNull File file, @NotNull Registry registry) {
        this.file = file;
        this.registry = registry;
    }

    /** Never fails: a bad file is reported into the set, a missing one only logged. */
    @NotNull
    public static ToolSettings load(@NotNull File file, @NotNull Set errors) {
        // Each file gets its own registry. Its "Tools" factory captures this file, so the object
        // the serializer builds is tied to it.
        final Registry registry = createRegistry(file);
        try {
            // The root object is cast, so a file whose root has another type is treated as a bad
            // file.
            return (ToolSettings) Serializer.read(Serializer.open(file), registry, SerializerOptions.defaults());
        } catch (ClassCastException | PersistenceException | LoadException e) {
            // A wrong root type and format errors are recorded in errors; a missing file is only
            // logged.
            SvnErrorReporter.reportFileError(e, file, LOG, errors);
        } catch (FileNotFoundException e) {
            SvnErrorReporter.logMissingFile(e, file, LOG);
        }
        // Every failure path returns a fresh instance with the same file and registry, whose
        // getters then create default sections.
        return new ToolSettings(file, registry);
    }

    public void save() throws IOException {
        try {
            // This object is serialized through its registry under the fixed header and written to
            // its file.
            Serializer.write(Serializer.serialize(this, "TalvaTra Tools", registry), file);
        } catch (PersistenceException e) {
            // The PersistenceException is kept as the cause, and the message names the file.
            throw new IOException("Could not store " + file, e);
        }
    }

    /**
     * Sizes the tool dialogs from the commit wizard bounds. The size is kept in memory only. The
     * one caller passes null as the third argument, so its type is not known from that call.
     */
    public void configure(int width, int height, @Nullable Object context) {
        this.wizardWidth = width;
        this.wizardHeight = height;
    }

    /** The stored types are registered under these names; renaming one stops old files loading. */
    private static Registry createRegistry(final File file) {
        // The factories close over this builder, so loaded and fallback objects share one
        // registry.
        final RegistryBuilder registry = new RegistryBuilder();
        // Every ToolSettings the serializer creates under this name gets the file and the
        // registry.
        registry.register("Tools", ToolSettings.class, () -> new ToolSettings(file, registry));
        registry.register("AnnotateSettings", AnnotateSettings.class, () -> new AnnotateSettings());
        registry.register("CommitSettings", CommitSettings.class, () -> new CommitSettings());
        registry.register("CommitOptions", CommitOptions.class, () -> new CommitOptions());
        registry.register("ExportBackupSettings", DeleteOptions.class, () -> new DeleteOptions());
        registry.register("LogSettings", RevisionReportSettings.class, () -> new RevisionReportSettings());
        registry.register("LogFilterSettings", FilterSettings.class, () -> new FilterSettings());
        registry.register("MergeSettings", MergeSettings.class, () -> new MergeSettings());
        // MergeRecord, PatchSettings and HistoryEntry register their own names through their
        // static methods.
        MergeRecord.register(registry);
        registry.register("SwitchSettings", SwitchSettings.class, () -> new SwitchSettings());
        PatchSettings.registerSettings(registry);
        registry.register("RefreshSettings", RefreshSettings.class, () -> new RefreshSettings());
        registry.register("WorkingCopySettings", WorkingCopySettings.class, () -> new WorkingCopySettings());
        registry.register("RevisionGraphSettings", RevisionGraphSettings.class, () -> new RevisionGraphSettings());
        registry.register("PropertiesHistory", PropertyHistory.class, () -> new PropertyHistory());
        registry.register("CompareSettings", BinaryMimeSettings.class, () -> new BinaryMimeSettings());
        registry.register("DiffPreferences", DiffPreferences.class, () -> new DiffPreferences());
        HistoryEntry.register(registry);
        return registry;
    }

    @NotNull public AnnotateSettings getAnnotateSettings() {
        // Every section getter works this way: it creates a default section on first access, keeps
        // it in the field, and returns that same object later, so edits to it reach the next
        // write.
        if (annotateSettings == null) {
            annotateSettings = new AnnotateSettings();
        }

        AnnotateSettings annotateSettings1 = annotateSettings;
        if (annotateSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return annotateSettings1;
    }

    @NotNull public CommitSettings getCommitSettings() {
        // The CommitSettings section persists its own fields through its write and read, nested
        // under "commitSettings".
        if (commitSettings == null) {
            commitSettings = new CommitSettings();
        }

        CommitSettings commitSettings1 = commitSettings;
        if (commitSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return commitSettings1;
    }

    /** The options of the commit window, as the preferences set them. */
    @NotNull public CommitOptions getCommitOptions() {
        // Same lazy creation as the other getters, without their null check.
        if (commitOptions == null) {
            commitOptions = new CommitOptions();
        }
        return commitOptions;
    }

    @NotNull public DeleteOptions getExportBackupSettings() {
        // The section stored under "exportBackupSettings" is a DeleteOptions, registered as
        // "ExportBackupSettings".
        if (exportBackupSettings == null) {
            exportBackupSettings = new DeleteOptions();
        }

        DeleteOptions exportBackupSettings1 = exportBackupSettings;
        if (exportBackupSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return exportBackupSettings1;
    }

    @NotNull public RevisionReportSettings getLogSettings() {
        // The RevisionReportSettings section is stored under "logSettings" and registered as
        // "LogSettings".
        if (logSettings == null) {
            logSettings = new RevisionReportSettings();
        }

        RevisionReportSettings logSettings1 = logSettings;
        if (logSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return logSettings1;
    }

    @NotNull public MergeSettings getMergeSettings() {
        if (mergeSettings == null) {
            mergeSettings = new MergeSettings();
        }

        MergeSettings mergeSettings1 = mergeSettings;
        if (mergeSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return mergeSettings1;
    }

    @NotNull public SwitchSettings getSwitchSettings() {
        if (switchSettings == null) {
            switchSettings = new SwitchSettings();
        }

        SwitchSettings switchSettings1 = switchSettings;
        if (switchSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return switchSettings1;
    }

    @NotNull public PatchSettings getPatchUrlsSettings() {
        // The PatchSettings section is stored under "patchUrlsSettings", and
        // PatchSettings.registerSettings supplies its registry name.
        if (patchUrlsSettings == null) {
            patchUrlsSettings = new PatchSettings();
        }

        PatchSettings patchUrlsSettings1 = patchUrlsSettings;
        if (patchUrlsSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return patchUrlsSettings1;
    }

    @NotNull public RefreshSettings getRefreshSettings() {
        if (refreshSettings == null) {
            refreshSettings = new RefreshSettings();
        }

        RefreshSettings refreshSettings1 = refreshSettings;
        if (refreshSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return refreshSettings1;
    }

    @NotNull public WorkingCopySettings getWorkingCopySettings() {
        if (workingCopySettings == null) {
            workingCopySettings = new WorkingCopySettings();
        }

        WorkingCopySettings workingCopySettings1 = workingCopySettings;
        if (workingCopySettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return workingCopySettings1;
    }

    @NotNull public RevisionGraphSettings getRevisionGraphSettings() {
        if (revisionGraphSettings == null) {
            revisionGraphSettings = new RevisionGraphSettings();
        }

        RevisionGraphSettings revisionGraphSettings1 = revisionGraphSettings;
        if (revisionGraphSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return revisionGraphSettings1;
    }

    @NotNull public PropertyHistory getPropertiesHistory() {
        // The PropertyHistory section is registered as "PropertiesHistory" and stored under
        // "propertiesHistory".
        if (propertiesHistory == null) {
            propertiesHistory = new PropertyHistory();
        }

        PropertyHistory propertiesHistory1 = propertiesHistory;
        if (propertiesHistory1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return propertiesHistory1;
    }

    /** The compare tools by file name pattern and the binary MIME type option. */
    @NotNull public BinaryMimeSettings getCompareSettings() {
        if (compareSettings == null) {
            // Same lazy creation, without the null check.
            compareSettings = new BinaryMimeSettings();
        }
        return compareSettings;
    }

    /** How the compare windows treat white space and tabs. */
    @NotNull public DiffPreferences getDiffPreferences() {
        if (diffPreferences == null) {
            // Same lazy creation as the compare settings.
            diffPreferences = new DiffPreferences();
        }
        return diffPreferences;
    }

    @Override
    public void write(@NotNull PropertyWriter propertyWriter) throws PersistenceException {
        if (propertyWriter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Sections that were never fetched are still null here and are written as null values.
        propertyWriter.write("annotateSettings", annotateSettings);
        propertyWriter.write("commitSettings", commitSettings);
        propertyWriter.write("commitOptions", commitOptions);
        propertyWriter.write("exportBackupSettings", exportBackupSettings);
        propertyWriter.write("logSettings", logSettings);
        propertyWriter.write("mergeSettings", mergeSettings);
        propertyWriter.write("switchSettings", switchSettings);
        propertyWriter.write("patchUrlsSettings", patchUrlsSettings);
        propertyWriter.write("refreshSettings", refreshSettings);
        // These keys match those in read. Renaming one here and not there loses that section on
        // the next load.
        propertyWriter.write("revisionGraphSettings", revisionGraphSettings);
        propertyWriter.write("workingCopySettings", workingCopySettings);
        propertyWriter.write("propertiesHistory", propertiesHistory);
        propertyWriter.write("compareSettings", compareSettings);
        propertyWriter.write("diffPreferences", diffPreferences);
    }

    @Override
    public void read(@NotNull PropertyReader2 propertyReader2) throws PersistenceException {
        if (propertyReader2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // A missing key gives null through the null default, and the section's getter later
        // creates a default one.
        annotateSettings = (AnnotateSettings) propertyReader2.read("annotateSettings", (Persistable) null);
        commitSettings = (CommitSettings) propertyReader2.read("commitSettings", (Persistable) null);
        commitOptions = (CommitOptions) propertyReader2.read("commitOptions", (Persistable) null);
        exportBackupSettings = (DeleteOptions) propertyReader2.read("exportBackupSettings", (Persistable) null);
        logSettings = (RevisionReportSettings) propertyReader2.read("logSettings", (Persistable) null);
        mergeSettings = (MergeSettings) propertyReader2.read("mergeSettings", (Persistable) null);
        switchSettings = (SwitchSettings) propertyReader2.read("switchSettings", (Persistable) null);
        patchUrlsSettings = (PatchSettings) propertyReader2.read("patchUrlsSettings", (Persistable) null);
        refreshSettings = (RefreshSettings) propertyReader2.read("refreshSettings", (Persistable) null);
        revisionGraphSettings = (RevisionGraphSettings) propertyReader2.read("revisionGraphSettings", (Persistable) null);
        workingCopySettings = (WorkingCopySettings) propertyReader2.read("workingCopySettings", (Persistable) null);
        propertiesHistory = (PropertyHistory) propertyReader2.read("propertiesHistory", (Persistable) null);
        compareSettings = (BinaryMimeSettings) propertyReader2.read("compareSettings", (Persistable) null);
        // A stored value of another type fails its cast with ClassCastException.
        diffPreferences = (DiffPreferences) propertyReader2.read("diffPreferences", (Persistable) null);
    }
}
