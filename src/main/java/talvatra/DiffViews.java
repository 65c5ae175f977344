package talvatra;

import org.jetbrains.annotations.NotNull;

/** Opens the compare dialog on the changes between two repository locations, with the services of the compare context. */
final class DiffViews {

    private DiffViews() {
    }

    /**
     * Shows the changes in a new compare dialog, on the UI thread. The request is the compare
     * dialog's own context (a SettingsSource); the dialog tells the age of dates by the system clock.
     */
    static void show(@NotNull DirectoryNode2 changes, @NotNull CompareContext request) {
        // A context that is not a SettingsSource fails here with a ClassCastException.
        SettingsSource settings = (SettingsSource) request;
        // The nested lambdas end in System::currentTimeMillis, so the clock is read again at each
        // use rather than once here.
        ServiceLocator clock = () -> () -> System::currentTimeMillis;
        CompareContext2 context = new CompareContext2(settings, settings.getSession(), settings.getProjectDefaults(), clock,
                request.getPropertyService(), request.getOwner(), request.getProject().getFileSet(), request.getWorkspace());
        CompareDialog.openDialog(changes, context);
    }
}
