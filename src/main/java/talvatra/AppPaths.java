package talvatra;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

import org.jetbrains.annotations.NotNull;

/** The program's directories: installation, settings (setting talvatra.settings, default ~/.talvatra), data and hooks. */
public final class AppPaths {
    private static final String SETTINGS_KEY = "talvatra.settings";
    private static final String INSTALLATION_KEY = "talvatra.installation";
    private static final String HOOKS = "hooks";

    private final File installationDirectory;
    private final File settingsDirectory;

    public AppPaths(@NotNull File installationDirectory, @NotNull File settingsDirectory) {
        // Both directories are made absolute here, against the working directory of the running
        // program.
        this.installationDirectory = installationDirectory.getAbsoluteFile();
        this.settingsDirectory = settingsDirectory.getAbsoluteFile();
    }

    /** The directories as the settings name them now. */
    @NotNull
    public static AppPaths fromSettings() {
        String settings = Constants.getSetting(SETTINGS_KEY);
        // A setting that is missing, empty or only blanks counts as unset. A set value is trimmed
        // before use.
        File settingsDirectory = settings != null && !settings.trim().isEmpty()
            ? new File(settings.trim())
            : new File(Constants.USER_HOME, ".talvatra");
        String installation = Constants.getSetting(INSTALLATION_KEY);
        // The installation setting follows the same rule; unset, the directory of the running code
        // is used.
        File installationDirectory = installation != null && !installation.trim().isEmpty()
            ? new File(installation.trim())
            : codeDirectory();
        return new AppPaths(installationDirectory, settingsDirectory);
    }

    /** The directory of the program's jar, or of its class tree, or else the working directory. */
    @NotNull
    private static File codeDirectory() {
        CodeSource source = AppPaths.class.getProtectionDomain().getCodeSource();
        if (source != null && source.getLocation() != null) {
            try {
                File code = new File(source.getLocation().toURI());
                // Run from a jar, the location is the jar file and its parent directory is used.
                // Run from a class tree, the location is that directory itself.
                return code.isFile() ? code.getParentFile() : code;
            } catch (URISyntaxException | IllegalArgumentException e) {
                // not a file location; fall through
            }
        }
        // "." when user.dir is not set.
        return new File(System.getProperty("user.dir", "."));
    }

    @NotNull
    public File getInstallationDirectory() {
        return installationDirectory;
    }

    @NotNull
    public File getSettingsDirectory() {
        return settingsDirectory;
    }

    /** Where the settings files are loaded from and saved to. */
    @NotNull
    public File getConfigDirectory() {
        // The same directory as getSettingsDirectory and getDataDir, so settings files, logs and
        // caches share it.
        return settingsDirectory;
    }

    /** Where logs and caches are written. */
    @NotNull
    public File getDataDir() {
        return settingsDirectory;
    }

    /** The hook scripts of the user, tried before the system's. */
    @NotNull
    public File getUserHooks() {
        // Lies under the settings directory, while the system hooks lie under the installation
        // directory.
        return new File(settingsDirectory, HOOKS);
    }

    /** The hook scripts installed with the program. */
    @NotNull
    public File getSystemHooks() {
        return new File(installationDirectory, HOOKS);
    }
}
