/*
 * Edits a project settings store in a persistent dialog whose area is a ProjectDefaultsPanel. The
 * Persistable forms of loadSettings and saveSettings cast to ProjectSettingsStore and hand the
 * store to the panel. configureShell applies the store given at construction once the shell is set
 * up.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class ProjectDefaultsDialog extends PersistentDialog {
    private final ProjectDefaultsPanel panel;
    private final ProjectSettingsStore settings;

    public ProjectDefaultsDialog(Registry registry, ProjectSettingsStore store,
                                 CheckBoxFactory parentWidget, @NotNull String[] titleHolder, @NotNull WindowOwner dialogDisplayer) {
        // The arguments go to the base constructor before the null checks below, since the super
        // call must come first.
        super(67696, ProjectDialogLayout.defaults(),
                titleHolder, registry, dialogDisplayer);


        if (titleHolder == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
        }

        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }

        settings = store;
        // The panel is made now but builds its widgets only when createDialogArea gives it the
        // composite.
        panel = new ProjectDefaultsPanel(parentWidget);
    }

    @Override
    protected void createDialogArea(@NotNull Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        panel.build(this, composite);
    }

    protected void loadSettings(ProjectSettingsStore settings) {
        panel.load(settings);
    }

    protected void saveSettings(ProjectSettingsStore settings) throws ConfigException {
        panel.save(settings);
    }

    @Override
    protected void configureShell(@NotNull Shell shell) {

        if (shell == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        super.configureShell(shell);
        // The store is applied after the base shell setup, onto a configured shell.
        apply(settings);
    }
    
    
    @Override
    protected void saveSettings(Persistable settings) throws ConfigException {
        // The cast makes any other Persistable fail with ClassCastException.
        saveSettings((ProjectSettingsStore) settings);
    }

    @Override
    protected void loadSettings(Persistable settings) {
        loadSettings((ProjectSettingsStore) settings);
    }
}
