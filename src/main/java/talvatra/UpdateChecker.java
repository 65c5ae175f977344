package talvatra;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks the update server about newer versions and builds of the program. The server answers with a
 * properties document: the latest build of the running version ("version", "build", "url",
 * "checksum", "source"), optionally a new version ("newVersion.version", "newVersion.build",
 * "newVersion.location", "newVersion.control", "newVersion.maxDelay"), updated single files
 * ("file.N.path", "file.N.version", "file.N.checksum", "file.N.url") and the build it last reported
 * ("progress"). Addresses in it may be relative to the document's own address, which the
 * "updateCheck.url" setting can point at another server.
 */
public final class UpdateChecker {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.update");

    /**
     * The setting overrides the built-in address, and relative addresses in the answer are
     * resolved against whichever address is in force.
     */
    private static final String CHECK_URL = Constants.get("updateCheck.url", "https://www.vendor.example/talvatra/update/version.properties");

    /** The running build. */
    final BuildInfo context;
    final UpdateInstaller installer;
    /** Fetches new versions in the background once the user agreed to a download. */
    final UpdateFetcher fetcher;
    /** Answers the background fetch whether the licence in force covers a new version. */
    final LicenseManager licenses;
    private final Connector connector;

    public UpdateChecker(@NotNull Connector connector, @NotNull UpdateFetcher fetcher, @NotNull LicenseManager licenses) {
        this.context = BuildInfo.getInstance();
        this.licenses = licenses;
        this.connector = connector;
        this.fetcher = fetcher;
        this.installer = new UpdateInstaller(connector);
    }

    /**
     * Runs one check; it must not run on the UI thread. Unless forced, a check is skipped when the
     * running build was checked less than a day ago. With upgrade set, the latest build is reported
     * even when it is the running one, so the installation can be renewed. With a dialog owner, the
     * findings are also shown to the user.
     */
    public void check(boolean force, boolean upgrade, @NotNull Settings settings, @NotNull UpdateListener listener,
                      @Nullable DialogDisplayer dialogs) {
        Environment.assertNotOnEdt();
        UpdateAutoCheckSettings autoCheck = settings.getUpdateAutoCheck();
        // An unforced check that was already made stops here without telling the listener
        // anything.
        if (!force && autoCheck.isCheckedFor(context)) {
            LOG.debug("Build " + context.getRevision() + " already checked at " + autoCheck.getLastCheckTime());
            return;
        }
        String localPath = AppContext.getRootDir().getPath();
        String localDataPath = AppContext.getDataDir().getPath();
        // No dialog owner means no callback, and that decides below between recording the check
        // silently and showing the findings.
        AbstractCallback callback = dialogs != null ? new VersionCheckCallback(this, dialogs, autoCheck, settings) : null;

        listener.onProgress("Contacting the update server", 1);
        Properties answer = new Properties();
        // Any I/O failure, including a malformed address, ends the check as CHECK_FAILED.
        try (InputStream in = connector.open(new URL(CHECK_URL))) {
            answer.load(in);
        } catch (IOException e) {
            LOG.warn("Update check failed: " + e.getMessage());
            listener.onResult(UpdateCheckResult.CHECK_FAILED, localPath, localDataPath);
            if (callback != null) {
                // The exception's message may be null, and String.valueOf then gives the text
                // "null".
                Environment.runOnEdt(() -> callback.onCheckFailed(String.valueOf(e.getMessage()), e));
            }
            return;
        }
        listener.onProgress("Comparing versions", 2);

        int localBuild = context.getRevision();
        // A missing or unreadable build becomes -1, which counts below as a failed check.
        int latestBuild = parseInt(answer.getProperty("build"), -1);
        List findings = new ArrayList();
        NewVersion newVersion = readNewVersion(answer);
        // A new version is a finding only when its build is above the running one, and it is
        // always added first.
        if (newVersion != null && newVersion.getBuild() > localBuild) {
            findings.add(newVersion);
        }
        // With upgrade set, the latest build is listed even when it equals or is older than the
        // running one.
        if (latestBuild >= 0 && (latestBuild > localBuild || upgrade)) {
            findings.add(new VersionInfo(answer.getProperty("version", ""), latestBuild, answer.getProperty("url", ""),
                    answer.getProperty("checksum", ""), answer.getProperty("source", "")));
        }
        // File entries are numbered from 1 without gaps, and the first missing path ends the list:
        // file.1 and file.3 give only file.1.
        for (int i = 1; answer.getProperty("file." + i + ".path") != null; i++) {
            findings.add(new FileUpdated(answer.getProperty("file." + i + ".path"), answer.getProperty("file." + i + ".version", ""),
                    answer.getProperty("file." + i + ".checksum", ""), answer.getProperty("file." + i + ".url", "")));
        }
        // Without a progress entry the latest build counts as the one reported, and with neither
        // entry -1 is kept.
        Progress progress = new Progress(parseInt(answer.getProperty("progress"), latestBuild));

        UpdateCheckResult result;
        if (latestBuild < 0) {
            result = UpdateCheckResult.CHECK_FAILED;
        } else if (latestBuild > localBuild || !findings.isEmpty() && findings.get(0) instanceof NewVersion) {
            result = UpdateCheckResult.UPDATE_AVAILABLE;
        } else if (latestBuild == localBuild) {
            result = UpdateCheckResult.LOCAL_BUILD_IDENTICAL;
        } else {
            result = UpdateCheckResult.LOCAL_BUILD_MORE_RECENT;
        }
        listener.onResult(result, localPath, localDataPath);

        // Only in this case is the progress handed to the installer here; with dialogs the
        // callback gets it instead.
        if (callback == null) {
            installer.apply(progress, autoCheck);
            return;
        }
        // Findings are shown in the order they were found (new version, latest build, single
        // files), and onNoUpdateFound is called afterwards whatever was found.
        Environment.runOnEdt(() -> {
            for (Object finding : findings) {
                if (finding instanceof NewVersion) {
                    callback.onNewVersionAvailable((NewVersion) finding);
                } else if (finding instanceof VersionInfo) {
                    callback.onVersionInfo((VersionInfo) finding);
                } else {
                    // Anything that is neither of the two kinds above is taken to be a
                    // FileUpdated.
                    callback.onFileUpdated((FileUpdated) finding);
                }
            }
            callback.onProgress(progress);
            callback.onNoUpdateFound();
        });
    }

    /** The background fetch of the new version, or null when it has to be downloaded and installed by hand. */
    @Nullable
    static Task findDownloadTask(@NotNull UpdateChecker owner, @NotNull NewVersion version) {
        URL controlUrl = version.getControlUrl();
        // Without a control file, or without an upgradable installation, the user installs by
        // hand.
        if (controlUrl == null || !UpdatePaths.canUpgradeInstallation()) {
            return null;
        }
        return new Task() {
            @NotNull
            @Override
            public URL getUrl() {
                return controlUrl;
            }

            @Override
            public int getMaxDelaySeconds() {
                return version.getMaxDelaySeconds();
            }
        };
    }

    @NotNull
    static String describeVersion(@NotNull NewVersion version) {
        return AppContext.getName() + " " + version.getVersion() + " (Build " + version.getBuild() + ") is available.";
    }

    /** How the new version is installed by hand. */
    @NotNull
    static String findInstallScript(@NotNull UpdateChecker owner, @NotNull NewVersion version) {
        return "Download the installer from " + resolveLocation(owner, version.getLocation()) + " and run it.";
    }

    /** The address made absolute against the update document's address; an address that cannot be resolved is kept as given. */
    @NotNull
    static String resolveLocation(@NotNull UpdateChecker owner, @NotNull String location) {
        try {
            // An absolute location comes back unchanged, and a relative one such as
            // "../dl/setup.exe" takes its host and path from CHECK_URL.
            return URI.create(CHECK_URL).resolve(location).toString();
        } catch (IllegalArgumentException e) {
            LOG.warn("Cannot resolve " + location + ": " + e.getMessage());
            return location;
        }
    }

    static boolean isNewer(@NotNull UpdateChecker owner, @NotNull VersionInfo info) {
        return info.getBuild() > owner.context.getRevision();
    }

    /**
     * The job that downloads the build's installer into the data directory, checks it and starts it;
     * it runs in the background and reports a failure to the user.
     */
    @NotNull
    static Runnable createInstaller(@NotNull BuildInfo context, @NotNull VersionInfo info, @NotNull UpdateInstaller installer) {
        return () -> {
            String url = info.getUrl();
            // The name is the part after the last slash, or the whole address if it has no slash.
            // An address ending in a slash gets a name like installer-1234 instead.
            String name = url.substring(url.lastIndexOf('/') + 1);
            File target = new File(new File(AppContext.getDataDir(), "installers"), name.isEmpty() ? "installer-" + info.getBuild() : name);
            try {
                installer.download(url, info.getChecksum(), target);
                LOG.info("Installer of build " + info.getBuild() + " (running build " + context.getRevision() + ") saved as " + target);
                Environment.runOnEdt(() -> {
                    // Program.launch returns false when nothing can be started for the file, and
                    // the user is then told its path.
                    if (!Program.launch(target.getAbsolutePath())) {
                        MessageDialogs.showError(ShellProvider.getShell(), "The installer could not be started.",
                                "Please run " + target.getAbsolutePath() + " yourself.", false, null);
                    }
                });
            } catch (IOException e) {
                LOG.error("Downloading " + url + " failed", e);
                Environment.runOnEdt(() -> MessageDialogs.showError(ShellProvider.getShell(), "Downloading the installer has failed.",
                        "Details: " + e.getMessage(), false, null));
            }
        };
    }

    @Nullable
    private NewVersion readNewVersion(@NotNull Properties answer) {
        String version = answer.getProperty("newVersion.version");
        if (version == null) {
            return null;
        }
        URL controlUrl = null;
        String control = answer.getProperty("newVersion.control");
        if (control != null) {
            try {
                // A control address that cannot be parsed is dropped, which leaves the version to
                // be installed by hand.
                controlUrl = new URL(resolveLocation(this, control));
            } catch (MalformedURLException e) {
                LOG.warn("Bad control file address " + control);
            }
        }
        return new NewVersion(version, parseInt(answer.getProperty("newVersion.build"), -1),
                answer.getProperty("newVersion.location", ""), controlUrl, parseInt(answer.getProperty("newVersion.maxDelay"), 0));
    }

    private static int parseInt(@Nullable String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            // Surrounding blanks are ignored. Text that is not a whole int, including values
            // beyond the int range, gives the default.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
