/*
 * Opens the project defaults dialog on the project's settings. The dialog gets a
 * ProjectDefaultsTask that saves the project through this action's project and owner fields.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ProjectDefaultsAction extends UiAction {
    private final String[] titleHolder;
    final CheckoutService project;
    final WindowOwner owner;
    private final CheckBoxFactory parentWidget;

    public ProjectDefaultsAction(@NotNull CheckoutService project, CheckBoxFactory parent, @NotNull WindowOwner dialogDisplayer) {
        // A one-element holder passed to every dialog this action opens.
        titleHolder = new String[1];

        if (project == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
        }

        this.project = project;
        owner = dialogDisplayer;
        parentWidget = parent;
    }
    
    @Override
    protected void run() {
        // Each run builds its own registry for the dialog.
        Registry registry = ProjectSettingsStore.createRegistry();
	ProjectDefaultsDialog dialog = new ProjectDefaultsDialog(
		registry,
		project.getSettingsHolder().getProjectSettings(),
                parentWidget,
                titleHolder,
                owner
        );

	dialog.open(new ProjectDefaultsTask(this));
    }
}
