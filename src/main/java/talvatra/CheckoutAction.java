package talvatra;

import java.io.File;
import java.util.Collections;

import org.eclipse.swt.widgets.DirectoryDialog;
import org.jetbrains.annotations.NotNull;

/**
 * The main menu's checkout: asks for the local directory, lets the checkout panel browse the
 * repository and check the chosen directory out into it, and then opens the working copy as a new
 * project of the project tree.
 */
final class CheckoutAction extends Action {
    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final ProjectWindow window;

    CheckoutAction(@NotNull ProjectFactory factory, @NotNull ProjectWindow window) {
        super(CheckoutMenu.getCheckoutLabel());
        this.factory = factory;
        this.window = window;
    }

    @Override
    protected void perform() {
        DialogDisplayer owner = window.getDialogDisplayer();
        DirectoryDialog chooser = new DirectoryDialog(owner.getShell());
        chooser.setText(CheckoutMenu.getTitle());
        chooser.setMessage("Choose the directory to check out into.");
        String path = chooser.open();
        // Null means the chooser was cancelled; nothing is created then.
        if (path == null) {
            return;
        }
        // Made absolute so that the project's name and root do not depend on the working
        // directory.
        File directory = new File(path).getAbsoluteFile();
        // mkdirs also makes missing parents. An existing directory is used as it is, whatever it
        // already holds.
        if (!directory.isDirectory() && !directory.mkdirs()) {
            MessageDialogs.showError(CheckoutMenu.getTitle(), "The directory could not be created.", directory.getPath(), false, owner);
            return;
        }
        CheckoutService service = new CheckoutService(factory.getSettingsStore().getProjectDefaults(), new ProjectViewServices(window, factory, owner));
        CheckoutContext context = new CheckoutContext(null, false, service.getProvider(), directory, null, window.getItemContext()::createContext, null, owner);
        CommitPanel panel = new CommitPanel(context, factory.createViewContext(window, owner), new ProgressSinkPanelPreferences(factory.getProgressSink()), owner);
        new CheckoutPanelDialog(panel, context, owner).execute(option -> {
            // Only OK creates the project. Any other answer leaves the directory in place,
            // including one that mkdirs just made.
            if (option == DialogBase.OK) {
                // The new working copy becomes a project named after its directory, with it as its only root.
                Project project = Project.create();
                // A file-system root has an empty name, so its full path names the project
                // instead.
                project.rename(directory.getName().length() > 0 ? directory.getName() : directory.getPath());
                project.setRootFilter(new FileSet(Collections.singletonList(directory)));
                new CheckoutCompletionTask(project, factory.getProjectRegistry().getTree(), window, service).run();
            }
        });
    }
}
