/*
 * Runs the program from start to finish: it loads settings and the licence, builds the SWT display
 * and project factory, opens the project window and a shell command server, then offers the
 * startup dialogs. The event loop runs until no frame is open. After that, settings are saved and
 * the factory and display are disposed in turn.
 */
package talvatra;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

/** Starts the program: settings, licence, the SWT environment, the project window and the event loop. */
public final class Main {

    private Main() {
    }

    public static void main(String[] args) {
        AppPaths paths = AppPaths.fromSettings();
        // A LinkedHashSet keeps the read errors in the order found and lists a repeated one only
        // once in the warning.
        Set loadErrors = new LinkedHashSet();
        SettingsStore2 settingsStore = new SettingsStore2(paths, loadErrors);
        LicenseManager licenseManager = new LicenseManager();
        // The store is refreshed with the licence before the display and the project factory are
        // built.
        settingsStore.refresh(licenseManager.getLicense());

        Display display = new Display();
        Environment environment = new Environment(display);
        OptionSet2 application = new OptionSet2(environment);
        ProjectFactory projectFactory = new ProjectFactory(application, settingsStore, licenseManager);
        TalvaTraClient.setTunnelAgent(new SshTunnelAgent(new ShellSshRelay(projectFactory.getSshSettings())));
        ProjectWindow window = ProjectWindow.create(projectFactory);
        window.open();
        ShellCommandServer shellServer = ShellCommandServer.start(projectFactory, window);
        DialogDisplayer owner = window.getDisplayer();

        if (!loadErrors.isEmpty()) {
            StringBuilder details = new StringBuilder();
            for (Object error : loadErrors) {
                details.append(error).append('\n');
            }
            // Each error goes on its own line; trim drops the last newline.
            MessageDialogs.showWarning("Settings", "Some settings could not be read; defaults are used instead.", details.toString().trim(), false, owner);
        }
        ProjectList projects = settingsStore.getProjects();
        StartupSettings startup = settingsStore.getSettings().getStartupSettings();
        // The dialog opens only when the setting asks for it and at least one project's root is
        // missing; projects are removed only on OK, and only the ones selected.
        if (startup.isRemoveObsoleteProjects() && !projects.getProjectsWithMissingRoots().isEmpty()) {
            ObsoleteProjectsDialog obsolete = new ObsoleteProjectsDialog(projects.getProjectsWithMissingRoots(), owner);
            obsolete.open(option -> {
                if (option == DialogBase.OK) {
                    for (Iterator it = obsolete.getSelected().iterator(); it.hasNext(); ) {
                        projects.removeProject((Project) it.next());
                    }
                }
            });
        }
        if (startup.getStartupMode() == StartupMode.SHOW_WELCOME_DIALOG) {
            StartPage welcome = new StartPage(projects, new PageFactory(PageFactory.MANUAL_URL), application, owner);
            // The choices are checked in order (checkout, open, import, then a chosen project), so
            // only the first that holds is acted on, and of several chosen projects only the first
            // is reloaded.
            welcome.open(option -> {
                if (option == DialogBase.OK && welcome.isCheckoutSelected()) {
                    new CheckoutAction(projectFactory, window).execute();
                } else if (option == DialogBase.OK && welcome.isOpenSelected()) {
                    new OpenWorkingCopyAction(window, projects, false).execute();
                } else if (option == DialogBase.OK && welcome.isImportSelected()) {
                    ViewContext2 viewContext = projectFactory.createViewContext(window, owner);
                    new ImportRepositoryStep(window.getActionState(), viewContext, window, window, owner, viewContext.getSettings(), projectFactory.getProgressSink()).execute();
                } else if (option == DialogBase.OK && !welcome.getSelectedProjects().isEmpty()) {
                    window.reloadProject((Project) welcome.getSelectedProjects().get(0), null);
                }
            });
        } else if (startup.getStartupMode() == StartupMode.OPEN_LAST_PROJECT && projects.getLastRecentlyUsedProject() != null) {
            window.reloadProject(projects.getLastRecentlyUsedProject(), null);
        }

        while (application.hasOpenFrames() && !display.isDisposed()) {
            // readAndDispatch returns false when no event waits, so the thread sleeps until one
            // arrives instead of spinning.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        // The server is closed only when start returned one.
        if (shellServer != null) {
            shellServer.close();
        }
        settingsStore.save();
        projectFactory.dispose();
        display.dispose();
    }
}
