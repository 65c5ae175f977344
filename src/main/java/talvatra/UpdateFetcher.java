/*
 * Runs an update pipeline whose state lives in marker files under a per-product data directory, so
 * a fetch or upgrade can resume after a restart. scheduleCheck writes a "schedule" file holding a
 * URL and a due time. fetch reads that file, waits until the due time, downloads the control file,
 * checks build numbers, license and whether the installation itself must be upgraded, and then
 * writes "fetching-<build>", "fetch" and possibly "upgrade" and "fetch-upgrade" markers.
 * resumePendingFetch turns those markers into a ControlFileFetch submitted to the ProgressSink,
 * while install, recordFailure and abortFetch finish or tear down a fetch by moving the control
 * file and deleting markers. The one in-memory shared state is currentFetch, guarded by this
 * object's monitor.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpdateFetcher {

    private static final Logger LOG = LoggerFactory.getLogger("q.application.update");

    /**
     * Both flags are read once, when the class loads. forceFetchSameBuild lets downloadUpdate go
     * on when the remote build equals the local one. forceUpgradeToSameBuild makes needsUpgrade
     * report an upgrade on equal build numbers.
     */
    public static final boolean forceFetchSameBuild = Constants.getBoolean("updateCheck.forceFetchSameBuild", false);
    public static final boolean forceUpgradeToSameBuild = Constants.getBoolean("updateCheck.forceUpgradeToSameBuild", false);

    /**
     * Used only in cleanUpOldBuilds: when true, repo files whose installed copy matches the
     * control entry's checksum are left unreferenced and are therefore deleted.
     */
    public static final boolean cleanUpInstallationBuildSources = Constants.getBoolean("updateCheck.cleanUpInstallationBuildSources", true);

    private final BuildInfo localBuild;
    private final Connector connector;
    final ProgressSink scheduler;
    private final Hit product;
    /**
     * Guarded by this object's monitor; holds at most one running fetch. resumePendingFetch
     * replaces it and cancels the old task, and clearCurrentFetch resets it only for the task that
     * is still current.
     */
    private ControlFileFetch currentFetch;

    /**
     * Appends a platform suffix chosen at run time, e.g. "u" becomes "u-win" on Windows, "u-osx"
     * on Mac and "u-gen" anywhere else.
     */
    public static String platformQualified(@NotNull String s) {
        String platform;
        if (Platform.isWindows()) {
            platform = "win";
        } else if (Platform.isMac()) {
            platform = "osx";
        } else {
            platform = "gen";
        }
        return s + "-" + platform;
    }

    public UpdateFetcher(@NotNull BuildInfo localBuild,
                         @NotNull Connector connector,
                         @NotNull ProgressSink scheduler,
                         @NotNull Hit product) {
        this.localBuild = localBuild;
        this.connector = connector;
        this.scheduler = scheduler;
        this.product = product;
    }

    /**
     * Picks a random due time in [now, now + max delay) and writes the schedule file as two lines,
     * the platform-qualified URL and then the due time in epoch milliseconds; errors are only
     * logged.
     */
    public synchronized void scheduleCheck(@NotNull Task info) {
        try {
            String productName = localBuild.getAuthor();
            FileCopier.createDirectories(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName));
            FileCopier.createDirectories(UpdatePaths.getUpdateRepoDir(AppContext.getRootDir(), AppContext.getDataDir()));
            // For example, a 60 second max delay and a random value of 0.5 gives now + 30000 ms.
            // The int cast caps the random delay at Integer.MAX_VALUE milliseconds, about 24.8
            // days.
            long scheduled = System.currentTimeMillis() + (int) (Math.random() * info.getMaxDelaySeconds() * 1000.0);
            File file = getScheduleFile(productName);
            // An existing schedule keeps the earlier of the two due times, so calling again can
            // bring a check forward but never postpone it. A file with fewer than two lines or a
            // non-numeric time makes the method log and write nothing.
            if (file.isFile()) {
                List<String> lines = readLines(file, 2);
                scheduled = Math.min(parseTimestamp(lines.get(1)), scheduled);
            }
            // fetch later parses this first line back into a URL, so the stored form must stay a
            // valid URL once the suffix is added.
            String url = platformQualified(info.getUrl().toExternalForm());
            writeLines(getScheduleFile(productName), url, String.valueOf(scheduled));
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * Initiate Fetch of new version.
     *
     * @param force    set to true to force the fetch
     */
    public synchronized boolean fetch(boolean force,
                                      boolean upgrade,
                                      @NotNull Settings settings,
                                      @NotNull UpdateFetchListener displayer,
                                      @Nullable DialogDisplayer dialogDisplayer) {
        // Fetch does file and network I/O. It returns true when a pending fetch was resumed,
        // nothing is scheduled, the schedule is not yet due, or the download was accepted. It
        // returns false after a failure, and every failure path deletes the schedule file.
        Environment.assertNotOnEdt();
        // Leftover markers from an earlier run take priority over the schedule. Forced calls skip
        // this step so they go straight to the download.
        if (!force && resumePendingFetch(displayer, settings)) {
            LOG.info("Fetch resumed.");
            return true;
        }


        File scheduleFile = getScheduleFile(localBuild.getAuthor());
        if (!scheduleFile.isFile()) {
            LOG.info("No version configured for fetching.");
            return true;
        }
        try {
            List<String> lines = readLines(scheduleFile, 2);
            // A malformed URL throws MalformedURLException, which is an IOException, so it lands
            // in the catch below like a read error.
            URL url = new URL(lines.get(0));
            // A schedule that is not yet due is handed to a RecursiveTask, which calls back with
            // force set to true after the remaining delay. The schedule file is kept until then.
            if (!force) {
                long scheduled = parseTimestamp(lines.get(1));
                long now = System.currentTimeMillis();
                // For example, with a due time of 10000 and now at 4000, the task is started with
                // a 6000 ms delay and this call returns true without touching the schedule.
                if (scheduled > now) {
                    new RecursiveTask(this, scheduled - now, true, upgrade, settings, displayer, dialogDisplayer).start();
                    return true;
                }
            }
            // downloadUpdate returns false only after it has already reported the reason to the
            // listener, so this path just drops the schedule without a second message.
            if (!downloadUpdate(url, upgrade, settings, displayer, dialogDisplayer)) {
                deleteFile(scheduleFile);
                return false;
            }
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            deleteFile(scheduleFile);
            // An unknown host gets its own wording; every other I/O error is shown as "Details: "
            // plus its message.
            String message = e instanceof UnknownHostException ? "Could not reach server " + e.getMessage() + "." : "Details: " + e.getMessage();
            displayer.onFailure(FailureReason.FETCH_INITIALIZATION_FAILED, "Initializing upgrade failed.", message);
            return false;
        }
        // The schedule is consumed first; resumePendingFetch then finds the "fetch" marker that
        // downloadUpdate just wrote and starts the ControlFileFetch.
        deleteFile(scheduleFile);
        resumePendingFetch(displayer, settings);
        return true;
    }

    /**
     * Returns the version and build of an upgrade recorded in the "upgrade" file when its control
     * file exists and needsUpgrade still holds. Otherwise it returns null and deletes the upgrade
     * file, so calling it can have that side effect.
     */
    @Nullable
    public Hit getPendingUpgrade() {
        File upgradeFile = getUpgradeFile();
        if (!upgradeFile.isFile()) {
            return null;
        }
        try {
            UpgradeInfo upgradeInfo = readUpgradeInfo();
            String productName = upgradeInfo.getProduct();
            String version = upgradeInfo.getVersion();
            File productDir = UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName);
            int build = upgradeInfo.getBuild();
            // The fourth line of the upgrade file decides whether needsUpgrade compares against
            // the target build or the control file's base build.
            boolean targetMatters = upgradeInfo.isPartial();
            File control = UpdatePaths.getControlFile(productDir, build);
            if (!control.isFile()) {
                LOG.error("Control file '" + control + "' does not exist.");
                deleteFile(upgradeFile);
                return null;
            }
            ControlFile controlFile = readControlFile(control, product);
            if (needsUpgrade(targetMatters, build, controlFile.getBaseBuild(), productName)) {
                return new Hit(version, build);
            } else {
                deleteFile(upgradeFile);
            }
        } catch (IOException e) {
            LOG.warn(e.getMessage());
            deleteFile(upgradeFile);
        }
        return null;
    }

    /**
     * Moves the downloaded control file into the product directory under its build number, then
     * either records the new build number as an in-place update or leaves the "upgrade" file for
     * resumeUpgrade. Each failure is reported to the listener and stops the method.
     */
    void install(@NotNull File path,
                 @NotNull ControlFile controlFile,
                 @NotNull UpdateFetchListener displayer) {
        int build = controlFile.getBuild();
        String version = controlFile.getVersion();
        String productName = controlFile.getProduct();
        File productDir = UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName);
        String title = "Your " + AppContext.getAppName() + " installation could not be updated.";
        String message = "If this problem persists after restarting, please completely uninstall " + AppContext.getAppName() + " and download and install the latest version from the website.";
        try {
            FileCopier.copy(path, UpdatePaths.getControlFile(productDir, build));
            // The source is deleted only after a successful copy, so a failed copy leaves the
            // downloaded file where it was.
            FileCopier.delete(path);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            displayer.onFailure(FailureReason.INSTALLATION_COULD_NOT_BE_UPDATED, title, message);
            return;
        }

        // An in-place update needs the base-build check to pass and no pending upgrade. For
        // example, with local build 100, base 100 and target 105, needsUpgrade is false and build
        // 105 is written. With local build 90 and base 100, the else branch reports that the
        // installation needs updating. getPendingUpgrade may delete a stale upgrade file here.
        boolean canUpgrade = !shouldUpgrade(controlFile, false) && getPendingUpgrade() == null;
        if (canUpgrade) {
            File replaceFile = UpdatePaths.getInstallerFile(productDir);
            File backupFile = UpdatePaths.getInstallerBackupFile(productDir);
            try {
                // A backup is taken only when an installer build-number file already exists; with
                // no backup, a failed write just leaves no file.
                if (replaceFile.isFile()) {
                    FileCopier.copy(replaceFile, backupFile);
                }
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
                displayer.onFailure(FailureReason.INSTALLATION_COULD_NOT_BE_UPDATED, title, message);
                return;
            }
            try {
                UpdatePaths.writeBuildNumber(replaceFile, build);
            } catch (IOException e) {
                LOG.error(e.getMessage(), e);
                // A partly written build-number file is removed and the backup, if any, is restored.
                deleteFile(replaceFile);
                if (backupFile.isFile()) {
                    try {
                        FileCopier.copy(backupFile, replaceFile);
                    } catch (IOException e2) {
                        LOG.error(e2.getMessage(), e2);
                    }
                }
                displayer.onFailure(FailureReason.INSTALLATION_COULD_NOT_BE_UPDATED, title, message);
                return;
            }
            // The fetch markers are cleared only after the build number is written, so a crash
            // before this point leaves enough state for resumePendingFetch to try again.
            deleteFile(getFetchFile(productName));
            deleteFile(getFetchFailuresFile(productName));
            deleteFile(getFetchUpgradeFile());
            deleteFile(backupFile);
            LOG.info("Upgrade to version " + version + "(build " + build + ") successful.");
            displayer.onUpgraded(version, productName, build, false);
        } else {
            deleteFile(getFetchFile(productName));
            deleteFile(getFetchFailuresFile(productName));
            deleteFile(getFetchUpgradeFile());
            LOG.info("Upgrade to version " + version + "(build " + build + ") requires installation update.");
            displayer.onUpgraded(version, productName, build, true);
        }
    }

    /**
     * Appends one failure line and counts every line in the failures file. Up to three lines only
     * postpone the fetch and keep all markers. On the fourth line, or if the file can't be written
     * or read, all failures are logged and the fetch is aborted.
     */
    void recordFailure(@NotNull File file, @NotNull ControlFile controlFile, @NotNull String details, @NotNull UpdateFetchListener displayer) {
        try {
            File failuresFile = getFetchFailuresFile(localBuild.getAuthor());
            try (PrintWriter out = new PrintWriter(new FileWriter(failuresFile, true))) {
                out.println(controlFile.getBuild() + " (" + file + "): " + details);
            }
            List<String> allFailures = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new FileReader(failuresFile))) {
                String line = in.readLine();
                while (line != null) {
                    allFailures.add(line);
                    line = in.readLine();
                }
            }
            // For example, the first three failures each report FETCH_DELAYED; the fourth call
            // sees four lines and falls through to abortFetch.
            if (allFailures.size() <= 3) {
                displayer.onFailure(FailureReason.FETCH_DELAYED,
                        "Update has been postponed due to problems.",
                        "The Update will be resumed later.");
                return;
            }
            LOG.error("Aborting due to too many failures:");
            for (String failure : allFailures) {
                LOG.error("  " + failure);
            }
        } catch (IOException e) {
            LOG.error(e);
        }
        abortFetch(file, displayer);
    }

    /**
     * Removes the given file together with every fetch and upgrade marker, so neither
     * resumePendingFetch nor resumeUpgrade finds anything afterwards, then reports the abort.
     */
    void abortFetch(@NotNull File file,
                    @NotNull UpdateFetchListener displayer) {
        deleteFile(file);
        deleteFile(getFetchFile(localBuild.getAuthor()));
        deleteFile(getFetchFailuresFile(localBuild.getAuthor()));
        deleteFile(getFetchUpgradeFile());
        deleteFile(getUpgradeFile());
        displayer.onFailure(FailureReason.FETCH_ABORTED,
                "Update has been aborted.",
                "Try to restart " + AppContext.getAppName() + " and invoke Check for New Version again.");
    }

    /**
     * The identity check stops a task that finishes after being replaced from clearing its
     * successor.
     */
    void clearCurrentFetch(ControlFileFetch task) {
        synchronized (this) {
            if (currentFetch == task) {
                currentFetch = null;
            }
        }
    }

    /**
     * Returns true only after handing a still-valid recorded upgrade to the handler. An unreadable
     * or outdated upgrade file, or a missing control file, deletes the marker and returns false.
     */
    public boolean resumeUpgrade(@NotNull UpgradeHandler displayer) {
        File upgradeFile = getUpgradeFile();
        if (!upgradeFile.isFile()) {
            return false;
        }
        LOG.info("Resuming upgrade for upgrade-file '" + upgradeFile + "'.");
        String productName;
        int build;
        boolean targetMatters;
        try {
            UpgradeInfo upgradeInfo = readUpgradeInfo();
            productName = upgradeInfo.getProduct();
            build = upgradeInfo.getBuild();
            targetMatters = upgradeInfo.isPartial();
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            deleteFile(upgradeFile);
            return false;
        } catch (NumberFormatException e) {
            LOG.error(e.getMessage(), e);
            deleteFile(upgradeFile);
            return false;
        }
        File productDir = UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName);
        File control = UpdatePaths.getControlFile(productDir, build);
        if (!control.isFile()) {
            LOG.error("Control file '" + control + "' does not exist.");
            deleteFile(upgradeFile);
            return false;
        }
        ControlFile controlFile;
        try {
            controlFile = readControlFile(control, product);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            deleteFile(upgradeFile);
            return false;
        }
        // The upgrade file's own flag is passed on, so the same comparison as in downloadUpdate
        // decides whether the upgrade is still needed.
        if (!shouldUpgrade(controlFile, targetMatters)) {
            deleteFile(upgradeFile);
            return false;
        }
        // Unlike the checks above, this one keeps the upgrade file, so the upgrade is tried again
        // once the installation becomes upgradable.
        if (!UpdatePaths.canUpgradeInstallation()) {
            LOG.error("An upgrade has been scheduled, but the installation can't be upgraded.");
            return false;
        }
        displayer.onUpgrade(controlFile.getVersion(), productName, controlFile.getBuild());
        return true;
    }

    /**
     * Returns false after reporting a refusal to the listener, and true once the downloaded
     * control file and markers are written. Download errors and cancellation reach the caller as
     * IOException.
     */
    private boolean downloadUpdate(@NotNull URL url,
                                   boolean mayUpgrade,
                                   @NotNull Settings settings,
                                   @NotNull UpdateFetchListener displayer,
                                   @Nullable DialogDisplayer dialogDisplayer) throws IOException {
        byte[] data;
        try {
            data = downloadControlFile(settings, connector, url, dialogDisplayer);
        } catch (CancelException e) {
            LOG.warn(e.getMessage(), e);
            // Turning a cancel into an IOException sends it through fetch's catch, which deletes
            // the schedule and reports an initialization failure.
            throw new IOException("Update cancelled.");
        }
        ControlFile controlFile = ControlFile.read(new ByteArrayInputStream(data), product);
        int build = controlFile.getBuild();
        Integer localBuildNumber = localBuild.getRevision();
        // A build without a revision number is treated as a local build, and nothing is fetched
        // for it.
        if (localBuildNumber == null) {
            displayer.onFailure(FailureReason.LOCAL_BUILD_NO_BUILDNUM,
                    "This is a local build.",
                    "No new version can be fetched for a local build.");
            return false;
        }
        // For example, with local build 200, remote 199 is refused as obsolete. Remote 200 is
        // refused as identical unless forceFetchSameBuild is set. Remote 201 goes on.
        if (controlFile.getBuild() <= localBuildNumber) {
            if (controlFile.getBuild() < localBuildNumber) {
                LOG.warn("Won't fetch obsolete build " + build + ".");
                displayer.onFailure(FailureReason.LOCAL_BUILD_MORE_RECENT,
                        "The latest update won't be fetched.",
                        "The local build (" + localBuildNumber + ") is more recent than the latest update (" + controlFile.getBuild() + ").");
                return false;
            }
            if (!forceFetchSameBuild) {
                LOG.warn("Won't fetch identical build.");
                displayer.onFailure(FailureReason.LOCAL_BUILD_IDENTICAL,
                        "The latest update won't be fetched.",
                        "The local build (" + localBuildNumber + ") is identical to the latest update (" + controlFile.getBuild() + ").");
                return false;
            }
        }
        // When the install may be upgraded, the target build is compared; otherwise the base build
        // is. For example, with local 150, base 100 and target 200, the first case gives 150 <
        // 200, an upgrade, and the second gives 150 < 100 is false, a normal update.
        boolean needUpgrade = shouldUpgrade(controlFile, mayUpgrade && UpdatePaths.canUpgradeInstallation());
        String productName = controlFile.getProduct();
        String version = controlFile.getVersion();
        if (!displayer.isCoveredByLicense(productName, controlFile.getLicenseId())) {
            LOG.warn("Won't fetch " + build + " because the upgrade is not covered by the license.");
            displayer.onFailure(FailureReason.UPDATE_NOT_COVERED_BY_LICENSE,
                    "The upgrade to version " + productName + " is not covered by your license.",
                    "Please renew your license to upgrade to version " + productName + ".");
            return false;
        }
        if (needUpgrade) {
            // An upgrade needs both an upgradable installation and a listener that can install it;
            // either one missing refuses the fetch.
            if (!UpdatePaths.canUpgradeInstallation() || !displayer.canInstallUpgrade()) {
                LOG.warn("Can't fetch " + build + " because it requires an installation upgrade.");
                displayer.onFailure(FailureReason.UPGRADE_REQUIRED,
                        "The upgrade to version " + version + " is not possible.",
                        "Build " + build + " requires an upgrade of your installation at " + UpdatePaths.getInstallationDir() + ".\n\n" +
                                "Please download and install the new version manually.");
                return false;
            }
        }
        // Old upgrade markers are removed before new ones may be written, so a stale upgrade
        // record can't pair with this fetch.
        deleteFile(getUpgradeFile());
        deleteFile(getFetchUpgradeFile());
        File productDir = UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName);
        File control = UpdatePaths.getControlFile(productDir, build);
        // Existing control or fetching files are only logged; the write below replaces the
        // fetching file.
        if (control.isFile()) {
            LOG.warn("Control file '" + control.getAbsoluteFile() + "' already exists.");
        }
        File fetchingFile = getFetchingFile(productName, build);
        if (fetchingFile.isFile()) {
            LOG.warn("Fetching file '" + fetchingFile.getAbsoluteFile() + "' already exists.");
        }
        FileCopier.createDirectories(productDir);
        FileCopier.createDirectories(UpdatePaths.getUpdateRepoDir(AppContext.getRootDir(), AppContext.getDataDir()));
        // The raw downloaded bytes become "fetching-<build>", the file resumePendingFetch reads
        // back and hands to ControlFileFetch.
        try (FileOutputStream out = new FileOutputStream(fetchingFile)) {
            out.write(data);
        }
        if (needUpgrade) {
            // "fetch-upgrade" names the target product so resumePendingFetch knows which product
            // directory holds the "fetch" marker. The upgrade file's four lines follow the order
            // readUpgradeInfo expects, with mayUpgrade becoming its targetMatters flag.
            writeLines(getFetchUpgradeFile(), productName);
            writeLines(getUpgradeFile(), productName, version, String.valueOf(build), String.valueOf(mayUpgrade));
        }
        // Written last, because resumePendingFetch treats this marker as proof that the earlier
        // files exist.
        writeLines(getFetchFile(productName), String.valueOf(build));
        return true;
    }

    private boolean shouldUpgrade(ControlFile control, boolean useTargetVersion) {
        return needsUpgrade(useTargetVersion, control.getBuild(), control.getBaseBuild(), control.getProduct());
    }

    /**
     * A missing local revision never needs an upgrade, while a different product name always does.
     * The forceNormalUpdate constant is read on every call and, when set, suppresses the build
     * comparison.
     */
    private boolean needsUpgrade(boolean targetMatters, int targetBuild, int baseBuild, String productName) {
        Integer localBuildNumber = localBuild.getRevision();
        if (localBuildNumber == null) {
            return false;
        }
        if (!Objects.equals(productName, localBuild.getAuthor())) {
            return true;
        }
        if (Constants.getBoolean("updateCheck.forceNormalUpdate", false)) {
            return false;
        }
        // For example, with local build 100, targetMatters false and base build 100, the result is
        // false unless forceUpgradeToSameBuild is set, in which case equal numbers count as an
        // upgrade.
        int compareur = targetMatters ? targetBuild : baseBuild;
        return localBuildNumber < compareur
                || (forceUpgradeToSameBuild && localBuildNumber == compareur);
    }

    /**
     * Returns true when a fetch was started, is already running, or resumeUpgrade handled a
     * recorded upgrade. Each inconsistent marker state deletes the markers and returns false. Old
     * builds are cleaned up first, on every call.
     */
    private boolean resumePendingFetch(@NotNull UpdateFetchListener displayer, @NotNull Settings settings) {
        cleanUpOldBuilds(false);
        String productName = localBuild.getAuthor();
        File upgradeFile = getFetchUpgradeFile();
        // The product to resume comes from "fetch-upgrade" when present, because an upgrade fetch
        // keeps its markers under the target product's directory.
        if (upgradeFile.isFile()) {
            try {
                List<String> upgradeLines = readLines(upgradeFile, 1);
                productName = upgradeLines.get(0);
            } catch (IOException e) {
                deleteFile(upgradeFile);
            }
        }
        File repoDir = UpdatePaths.getUpdateRepoDir(AppContext.getRootDir(), AppContext.getDataDir());
        File fetchFile = getFetchFile(productName);
        // With no fetch in progress, the stale fetch-upgrade marker goes, and a recorded upgrade
        // may still be resumed.
        if (!fetchFile.isFile()) {
            deleteFile(upgradeFile);
            return resumeUpgrade(displayer);
        }
        int build;
        try {
            List<String> lines = readLines(fetchFile, 1);
            // The build number is parsed as a long and narrowed to int; a non-numeric line becomes
            // an IOException and clears the markers.
            build = (int) parseTimestamp(lines.get(0));
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            deleteFile(fetchFile);
            deleteFile(upgradeFile);
            return false;
        }
        File control = getFetchingFile(productName, build);
        if (!control.isFile()) {
            LOG.warn("Control file '" + control + " does not exist.");
            deleteFile(fetchFile);
            deleteFile(upgradeFile);
            return false;
        }
        ControlFile controlFile;
        try {
            controlFile = readControlFile(control, product);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
            // An unreadable control file is copied to a sibling with "~" appended, and the markers
            // are kept rather than deleted.
            FileCopier.copyWithRetry(control, new File(control.getAbsolutePath() + "~"), 100);
            return false;
        }
        if (!Objects.equals(productName, controlFile.getProduct())) {
            deleteFile(fetchFile);
            deleteFile(upgradeFile);
            return false;
        }
        ControlFileFetch stopFetch = null;
        // Deciding and replacing under the lock means two callers can't both start a fetch for the
        // same file.
        synchronized (this) {
            if (currentFetch != null) {
                if (currentFetch.getFile().equals(control)) {
                    LOG.info("Fetch for '" + control + "' is already in progress.");
                    return true;
                }
                stopFetch = currentFetch;
            }
            currentFetch = new ControlFileFetch(control, repoDir, controlFile, this, displayer, connector, settings);
        }
        if (stopFetch != null) {
            // The replaced fetch is cancelled after the lock is released.
            stopFetch.cancel();
        }
        String version = controlFile.getVersion();
        LOG.info("Fetch of version " + version + "(build " + build + ",major=" + productName + ") controlled by " + control + " started.");
        displayer.onFetchStarted(version, build);
        // The listener hears about the start before the task is queued on the ProgressSink.
        scheduler.submit(currentFetch);
        return true;
    }

    /**
     * The fetch, fetching and failure markers live in the given product's directory, while the
     * fetch-upgrade and upgrade markers below always live in the local build's product directory.
     */
    private File getFetchFile(String productName) {
        return new File(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName), "fetch");
    }

    private File getFetchingFile(String productName, int build) {
        return new File(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName), "fetching-" + build);
    }

    private File getFetchFailuresFile(String productName) {
        return new File(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName), "fetch-failures");
    }

    private File getScheduleFile(String productName) {
        return new File(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), productName), "schedule");
    }

    private File getFetchUpgradeFile() {
        return new File(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), localBuild.getAuthor()), "fetch-upgrade");
    }

    private File getUpgradeFile() {
        return new File(UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), localBuild.getAuthor()), "upgrade");
    }

    /**
     * First deletes the local product's control files for builds older than the recorded build
     * number. Then, if any were deleted or mustClean is set, it deletes every update-repo file
     * that no remaining control file references. Any read error stops the method before any repo
     * file is removed.
     */
    private void cleanUpOldBuilds(boolean mustClean) {
        LOG.debug("Cleaning up old builds.");
        File productDir = UpdatePaths.getProductDir(AppContext.getRootDir(), AppContext.getDataDir(), localBuild.getAuthor());
        Integer localBuildNumber;
        try {
            localBuildNumber = UpdatePaths.readBuildNumber(productDir);
        } catch (IOException e) {
            LOG.warn(e.getMessage(), e);
            return;
        }
        LOG.debug("Current build number is " + localBuildNumber);
        // A missing build number ends cleanup unless Describer.verbose is set; even then, with a
        // null local number, no control file is deleted below.
        if (localBuildNumber == null && !Describer.verbose) {
            return;
        }
        Integer installationBuildNumber;
        try {
            installationBuildNumber = UpdatePaths.readInstallationInfo(UpdatePaths.getInstallationDir()).getBuildNumber();
        } catch (IOException e) {
            LOG.warn("Could not read installation build number", e);
            return;
        }
        LOG.debug("Installation build number is " + installationBuildNumber);
        if (installationBuildNumber == null && !Describer.verbose) {
            return;
        }
        boolean cleanup = false;
        try {
            List<File> allFiles = FileCopier.listFiles(productDir);
            for (File file : allFiles) {
                // For example, with recorded build 105, the control files for builds 100 and 104
                // are deleted and the one for 105 is kept.
                if (file.getName().startsWith("control")) {
                    int oldBuild;
                    try (FileInputStream in = new FileInputStream(file)) {
                        oldBuild = ControlFile.read(in).getBuild();
                    }
                    if (localBuildNumber != null && oldBuild < localBuildNumber) {
                        FileCopier.delete(file);
                        cleanup = true;
                    }
                }
            }
        } catch (IOException e) {
            LOG.warn(e.getMessage());
            return;
        }
        // The repo scan is skipped when nothing was removed, since the reference set could only be
        // unchanged.
        if (!cleanup && !mustClean) {
            LOG.debug("No control files removed, nothing to clean up.");
            return;
        }
        LOG.info("Cleaning up unused update-repo files.");
        File repoRepoDir = UpdatePaths.getUpdateRepoDir(AppContext.getRootDir(), AppContext.getDataDir());
        Set<File> referenced = new HashSet<>();
        try {
            // References are collected from the control files in every subdirectory of the repo
            // roots except the update repo itself.
            List<File> allDirs = FileCopier.listFiles(UpdatePaths.getRepoRootsDir(AppContext.getRootDir(), AppContext.getDataDir()));
            for (File dir : allDirs) {
                if (dir.equals(repoRepoDir)) {
                    continue;
                }
                if (dir.isDirectory()) {
                    List<File> filesInRepoDir = RangeUtils.copyOf(FileCopier.listFiles(dir));
                    for (File file : filesInRepoDir) {
                        if (file.getName().startsWith("control")) {
                            LOG.debug("Processing control file " + file.getName());
                            try (FileInputStream in = new FileInputStream(file)) {
                                ControlFile controlFile = ControlFile.read(in);
                                // Only the control file whose build equals the installation's
                                // build counts as installed; with a null installation number none
                                // does.
                                boolean installed = installationBuildNumber != null && controlFile.getBuild() == installationBuildNumber;
                                for (ControlEntry entry : controlFile.getEntries()) {
                                    String repoPath = entry.getRepoPath();
                                    if (repoPath == null) {
                                        continue;
                                    }
                                    File repoFile = new File(repoRepoDir, repoPath);
                                    // repo files identical to the installed build's files are not kept
                                    if (installed && repoFile.isFile() && cleanUpInstallationBuildSources) {
                                        File installationFile = new File(UpdatePaths.getInstallationDir(), entry.getTarget().getRelativePath());
                                        if (installationFile.isFile()) {
                                            String checksum = UpdatePaths.computeChecksum(installationFile);
                                            String expectedChecksum = entry.getChecksum();
                                            if (Objects.equals(checksum, expectedChecksum)) {
                                                LOG.debug("  " + repoFile + " is present in installation and hence will be removed.");
                                                continue;
                                            }
                                        }
                                    }
                                    // The set ignores files already seen, so each referenced file
                                    // is logged once even when several control files share it.
                                    if (referenced.add(repoFile)) {
                                        LOG.debug("  " + repoFile + " is still referenced from " + file);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Stopping here means deletion runs only after a complete scan, so an incomplete
            // reference set can't remove files still in use.
            LOG.warn(e.getMessage(), e);
            return;
        }
        List<File> allFiles = FileCopier.listFiles(repoRepoDir);
        for (File file : allFiles) {
            // Any file in the repo directory not referenced by a scanned control file is deleted,
            // and each failed delete is logged without stopping the loop.
            if (!referenced.contains(file)) {
                try {
                    LOG.info("Removing unused update-repo file '" + file + "'.");
                    FileCopier.delete(file);
                } catch (IOException e) {
                    LOG.warn(e.getMessage());
                }
            }
        }
    }

    /**
     * Reads the four-line format: product, version, build and flag. If that fails for too few
     * lines or a bad build, it retries the three-line format and uses the product name as the
     * version. For example, "p", "105", "true" gives product p, version p, build 105 and
     * targetMatters true. If both fail, the first error is thrown.
     */
    private UpgradeInfo readUpgradeInfo() throws IOException {
        File upgradeFile = getUpgradeFile();
        try {
            List<String> lines = readLines(upgradeFile, 4);
            String productName = lines.get(0);
            String version = lines.get(1);
            int build = parseBuildNumber(lines.get(2));
            boolean targetMatters = Boolean.parseBoolean(lines.get(3));
            return new UpgradeInfo(productName, version, build, targetMatters);
        } catch (IOException e1) {
            // fall back to the three-line format without a version line
            try {
                List<String> lines = readLines(upgradeFile, 3);
                String productName = lines.get(0);
                int build = parseBuildNumber(lines.get(1));
                boolean targetMatters = Boolean.parseBoolean(lines.get(2));
                return new UpgradeInfo(productName, productName, build, targetMatters);
            } catch (IOException e2) {
            }
            throw e1;
        }
    }

    /**
     * Wrapping the parse error lets callers treat a bad number like any other unreadable marker
     * file.
     */
    private int parseBuildNumber(String buildNumber) throws IOException {
        try {
            return Integer.parseInt(buildNumber);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * Failures are logged and swallowed, so a sequence of marker deletions carries on past one
     * that fails.
     */
    private static void deleteFile(File file) {
        try {
            FileCopier.delete(file);
        } catch (IOException e) {
            LOG.error(e.getMessage(), e);
        }
    }

    /**
     * Also used for the build number in the "fetch" marker, turning a non-numeric line into an
     * IOException.
     */
    private static long parseTimestamp(String text) throws IOException {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        }
    }

    private static ControlFile readControlFile(File file, Hit product) throws IOException {
        try (FileInputStream in = new FileInputStream(file)) {
            return ControlFile.read(in, product);
        }
    }

    private static byte[] downloadControlFile(Settings settings, Connector connector, @NotNull URL url,
                                              @Nullable DialogDisplayer dialogDisplayer) throws IOException, CancelException {
        LOG.info("Fetching control-file from " + url);
        // The whole control file is buffered in memory and returned as one byte array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ControlFileFetch.download(url, out, connector, settings, -1L, ProgressScope.DEFAULT, AuthCredentials2.DEFAULT, dialogDisplayer);
        return out.toByteArray();
    }

    @NotNull
    private static List<String> readLines(File file, int howMany) throws IOException {
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            List<String> result = new ArrayList<>();
            for (int i = 0; i < howMany; ++i) {
                String line = in.readLine();
                if (line == null) {
                    throw new IOException("No line found.");
                }
                result.add(line);
            }
            return result;
        }
    }

    /**
     * Truncates the file and writes each value followed by the platform line separator, which
     * readLine accepts in either form.
     */
    private static void writeLines(@NotNull File file, String... lines) throws IOException {
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            for (String line : lines) {
                out.println(line);
            }
        }
    }
}
