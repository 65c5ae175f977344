package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks into which local directory the item chosen in the repository browser is checked out, at
 * the browser's revision, and with which options the new working copy starts. On OK a directory is
 * checked out in the background; a single file, already fetched, is copied into the directory.
 */
final class CheckoutDialog extends DialogBase {
    @NotNull
    private final CheckoutResult result;
    @Nullable
    private final Long revision;
    @NotNull
    private final SvnUrl url;
    @NotNull
    private final CheckoutOptions options;
    @NotNull
    private final HasCheckoutSettings checkoutSettings;
    @Nullable
    private final TagBranchLayouts layouts;
    @NotNull
    private final RepositoryBrowserModel browser;
    @NotNull
    private final ProgressSink progress;
    @NotNull
    private final DialogDisplayer owner;

    private DirectoryChooser directoryChooser;
    private CheckBox commitTimesBox;
    private CheckBox autoPropsBox;

    /**
     * @param path         the item's path below the browser's current URL
     * @param selectedPath the path the browser shows its tree at; the target directory gets the item's name
     * @param progress     where the checkout runs and shows its progress
     */
    CheckoutDialog(@NotNull CheckoutResult result, @Nullable Long revision, @NotNull RepoPath path, @NotNull RepoPath selectedPath,
                   @NotNull CheckoutOptions options, @NotNull HasCheckoutSettings checkoutSettings, @Nullable TagBranchLayouts layouts,
                   @NotNull RepositoryBrowserModel browser, @NotNull ProgressSink progress, @NotNull DialogDisplayer owner) {
        // A null revision is shown as HEAD. This URL is the same as the one stored in url below.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Check out " + browser.getCurrentUrl().appendPath(path).toDecodedString()
                + (revision != null ? " at revision " + revision : " at HEAD") + ".", null, null, owner);
        setTitle(CheckoutMenu.getTitle());
        getOkButton().setText("Check Out");
        this.result = result;
        this.revision = revision;
        this.url = browser.getCurrentUrl().appendPath(path);
        this.options = options;
        this.checkoutSettings = checkoutSettings;
        this.layouts = layouts;
        this.browser = browser;
        this.progress = progress;
        this.owner = owner;
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(3, false));

        directoryChooser = DirectoryChooser.create("Directory:", true, "Browse...", this, panel);
        directoryChooser.getControl().getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        directoryChooser.setDirectory(defaultDirectory());
        directoryChooser.getControl().addListener(listener);

        commitTimesBox = new CheckBox("Use commit times for the checked-out files", panel);
        commitTimesBox.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        // The check boxes start from the options, which are a copy of the stored defaults.
        commitTimesBox.setSelected(options.getSettings().isUseCommitTimes());

        autoPropsBox = new CheckBox("Set the automatic properties on added files", panel);
        autoPropsBox.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        autoPropsBox.setSelected(options.getSettings().isEnableAutoProps());
        return panel;
    }

    /** OK needs an absolute directory that is not a file and, if it exists, is empty. */
    @Override
    protected void validate() {
        // validate can run before createDialogArea has built the chooser; then nothing is checked.
        if (directoryChooser == null) {
            return;
        }
        File directory = directoryChooser.getDirectory();
        String error = null;
        if (directory == null || !directory.isAbsolute()) {
            error = "Please specify the absolute path of the directory.";
        } else if (directory.isFile()) {
            error = "The directory must not be a file.";
        } else if (isDirectoryCheckout() && directory.isDirectory() && directory.list() != null && directory.list().length > 0) {
            error = "The directory is not empty.";
        }
        // OK is enabled exactly when there is no error.
        updateStatus(error, error == null);
    }

    @Override
    protected void onOk() {
        File directory = directoryChooser.getDirectory();
        // The check box values go into the options before the task is started.
        options.getSettings().setUseCommitTimes(commitTimesBox.isSelected());
        options.getSettings().setEnableAutoProps(autoPropsBox.isSelected());
        // With no directory, no task starts, but the dialog still closes through super.onOk.
        if (directory != null) {
            File parent = directory.getParentFile();
            if (parent != null) {
                // The parent is recorded, not the target: /home/u/work/proj records /home/u/work.
                // defaultDirectory later takes the first entry and appends the item's name.
                checkoutSettings.getCheckoutSettings().addPreviousDirectory(parent.getPath());
            }
            TaskRunner.start(isDirectoryCheckout() ? checkoutTask(directory) : copyTask(directory), progress, CheckoutMenu.getTitle(), true, false, owner);
        }
        super.onOk();
    }

    /** Writes the options chosen here back as the defaults of later checkouts. */
    public void storeSettings(@NotNull CheckoutService service) {
        ProjectSettingsStore defaults = service.getProjectSettings();
        defaults.setUseCommitTimes(options.getSettings().isUseCommitTimes());
        defaults.setEnableAutoProps(options.getSettings().isEnableAutoProps());
        try {
            // If saving fails, the new defaults are still set in the service's settings; only the
            // error is shown.
            service.save();
        } catch (IOException e) {
            MessageDialogs.showError(CheckoutMenu.getTitle(), "The checkout defaults could not be saved.", e.getMessage(), false, owner);
        }
    }

    private boolean isDirectoryCheckout() {
        // Decides between a full checkout and copying the already fetched files.
        return CheckoutResultFilter.matches(result, layouts);
    }

    /** The last directory checked out into (the user's home without one), with the selected item's name. */
    @NotNull
    private File defaultDirectory() {
        List previous = checkoutSettings.getCheckoutSettings().getPreviousDirectories();
        // Entries of the raw list are path strings.
        File base = previous.isEmpty() ? new File(System.getProperty("user.home")) : new File((String) previous.get(0));
        String name = url.getPath().getName();
        // An item without a name, such as a repository root, uses the base directory itself.
        return name != null && !name.isEmpty() ? new File(base, name) : base;
    }

    /** Checks the directory of the URL out into the target, with the browser's access to the repository. */
    @NotNull
    private CommitTask checkoutTask(@NotNull File target) {
        return (scope, cancel) -> {
            scope.setText(url.toDecodedString());
            WorkingCopy access = browser.getWorkingCopy();
            // Uses the browser's working copy when there is one, otherwise a fresh client context.
            ClientContext client = access != null ? access.createContext() : ClientContext.create();
            // The options stay disabled until the returned action runs on the UI thread, in both
            // outcomes.
            options.setEnabled(false);
            try {
                // The revision is both operative and peg revision; null checks out HEAD.
                long checkedOut = client.getClient().getRevisionOf(url, target, TalvaTraClient.toRevision(revision), TalvaTraClient.toRevision(revision),
                        RecursionMode.INFINITY, false, false);
                return displayer -> {
                    options.setEnabled(true);
                    MessageDialogs.showInfo(CheckoutMenu.getTitle(), target.getName() + ": " + url.toDecodedString() + " @" + checkedOut, null, false, displayer);
                };
            } catch (SubversionException e) {
                return displayer -> {
                    options.setEnabled(true);
                    MessageDialogs.showError(CheckoutMenu.getTitle(), String.valueOf(e.getMessage()), url.toDecodedString(), false, displayer);
                };
            } finally {
                // The client is disposed here, before the returned action runs, so the actions use
                // only values already taken.
                client.dispose();
            }
        };
    }

    /** Copies the singly fetched files into the target and shows what failed, fetching included. */
    @NotNull
    private CommitTask copyTask(@NotNull File target) {
        return (scope, cancel) -> {
            StringBuilder errors = new StringBuilder();
            // Fetch errors are listed first, then copy errors.
            for (Iterator it = result.getErrors().iterator(); it.hasNext(); ) {
                errors.append(((SubversionException) it.next()).getMessage()).append('\n');
            }
            // If the target cannot be created, nothing is copied and only that error is reported.
            if (!target.isDirectory() && !target.mkdirs()) {
                errors.append(target).append(": the directory could not be created.\n");
            } else {
                for (Iterator it = result.getFiles().iterator(); it.hasNext(); ) {
                    File file = (File) it.next();
                    try {
                        // Files are copied flat, by name. Fetched files with the same name from
                        // different revisions (r1/x, r2/x) land on one target file. The last one
                        // copied wins, in no set order.
                        Files.copy(file.toPath(), new File(target, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
                    } catch (IOException e) {
                        errors.append(file.getName()).append(": ").append(e.getMessage()).append('\n');
                    }
                }
            }
            if (errors.length() == 0) {
                // Null means there is nothing to show afterwards.
                return null;
            }
            // trim drops the last newline; a final local is needed for the lambda.
            String failures = errors.toString().trim();
            return displayer -> MessageDialogs.showError(CheckoutMenu.getTitle(), failures, url.toDecodedString(), false, displayer);
        };
    }
}
