package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The settings action of the transactions window: brings its details view to the front. It can
 * run only while the window shows location groups, which each refresh passes on.
 */
public final class SettingsModel extends Action {

    private final DetailsPanel details;
    private final SettingsManager manager;

    public SettingsModel(@NotNull DetailsPanel details, @NotNull SettingsManager manager, @NotNull RefreshCoordinator coordinator) {
        super("Details");
        this.details = details;
        this.manager = manager;
        // Stays disabled until applyGroups sees at least one group.
        setEnabled(false);
    }

    /** The location groups the window shows now, with their entries. */
    public void applyGroups(@NotNull Map groups) {
        // An empty map disables the action; any group enables it.
        setEnabled(!groups.isEmpty());
    }

    @Override
    protected void perform() {
        manager.showDetails();
        details.refresh();
    }
}
