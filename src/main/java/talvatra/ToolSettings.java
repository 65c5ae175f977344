package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Groups the per-tool settings; each part is created on first get and persisted under its own key.
 */
public final class ToolSettings implements Persistable {
    private AnnotateSettings annotateSettings;
    private DeleteOptions exportBackupSettings;
    private RevisionReportSettings logSettings;
    private MergeSettings mergeSettings;
    private SwitchSettings switchSettings;
    private PatchSettings patchUrlsSettings;
    private CommitSettings commitSettings;
    private RefreshSettings refreshSettings;
    private WorkingCopySettings workingCopySettings;
    private RevisionGraphSettings revisionGraphSettings;
    private PropertyHistory propertiesHistory;

    public ToolSettings() {
    }

    /**
     * Created on first call, so this getter never returns null; the same holds for every getter
     * below.
     */
    @NotNull public AnnotateSettings getAnnotateSettings() {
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
        if (commitSettings == null) {
            commitSettings = new CommitSettings();
        }

        CommitSettings commitSettings1 = commitSettings;
        if (commitSettings1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return commitSettings1;
    }

    @NotNull public DeleteOptions getExportBackupSettings() {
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
        if (propertiesHistory == null) {
            propertiesHistory = new PropertyHistory();
        }

        PropertyHistory propertiesHistory1 = propertiesHistory;
        if (propertiesHistory1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return propertiesHistory1;
    }

    @Override
    public void write(@NotNull PropertyWriter propertyWriter) throws SettingsException {
        if (propertyWriter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Parts never fetched are still null here and are written as null.
        propertyWriter.write("annotateSettings", annotateSettings);
        propertyWriter.write("commitSettings", commitSettings);
        propertyWriter.write("exportBackupSettings", exportBackupSettings);
        propertyWriter.write("logSettings", logSettings);
        propertyWriter.write("mergeSettings", mergeSettings);
        propertyWriter.write("switchSettings", switchSettings);
        propertyWriter.write("patchUrlsSettings", patchUrlsSettings);
        propertyWriter.write("refreshSettings", refreshSettings);
        propertyWriter.write("revisionGraphSettings", revisionGraphSettings);
        propertyWriter.write("workingCopySettings", workingCopySettings);
        propertyWriter.write("propertiesHistory", propertiesHistory);
    }

    @Override
    public void read(@NotNull PropertyReader2 propertyReader2) throws SettingsException {
        if (propertyReader2 == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // Each part is replaced by what is stored, or null; the getters then rebuild absent parts
        // as defaults.
        annotateSettings = (AnnotateSettings) propertyReader2.read("annotateSettings", (Persistable) null);
        commitSettings = (CommitSettings) propertyReader2.read("commitSettings", (Persistable) null);
        exportBackupSettings = (DeleteOptions) propertyReader2.read("exportBackupSettings", (Persistable) null);
        logSettings = (RevisionReportSettings) propertyReader2.read("logSettings", (Persistable) null);
        mergeSettings = (MergeSettings) propertyReader2.read("mergeSettings", (Persistable) null);
        switchSettings = (SwitchSettings) propertyReader2.read("switchSettings", (Persistable) null);
        patchUrlsSettings = (PatchSettings) propertyReader2.read("patchUrlsSettings", (Persistable) null);
        refreshSettings = (RefreshSettings) propertyReader2.read("refreshSettings", (Persistable) null);
        revisionGraphSettings = (RevisionGraphSettings) propertyReader2.read("revisionGraphSettings", (Persistable) null);
        workingCopySettings = (WorkingCopySettings) propertyReader2.read("workingCopySettings", (Persistable) null);
        propertiesHistory = (PropertyHistory) propertyReader2.read("propertiesHistory", (Persistable) null);
    }
}
