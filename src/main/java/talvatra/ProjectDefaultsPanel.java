package talvatra;

import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * The fields of the project defaults: the working-copy options new projects start with. The boxes
 * come from the factory, so while the licence keeps those options closed they show but cannot be
 * changed, and saving leaves the stored values alone.
 */
final class ProjectDefaultsPanel {
    @NotNull
    private final CheckBoxFactory boxes;
    private CheckBox commitTimesBox;
    private CheckBox autoPropsBox;

    ProjectDefaultsPanel(@NotNull CheckBoxFactory boxes) {
        this.boxes = boxes;
    }

    /** Builds the fields in the dialog's area. */
    public void build(@NotNull PersistentDialog dialog, @NotNull Composite parent) {
        parent.setLayout(new GridLayout(1, false));
        // build must run before load and save, which use these boxes.
        commitTimesBox = boxes.create("Use commit times as modification times of files", parent);
        autoPropsBox = boxes.create("Apply automatic properties to added files", parent);
    }

    public void load(@NotNull ProjectSettingsStore settings) {
        // Stored values are shown even in boxes that cannot be edited.
        commitTimesBox.setSelected(settings.isUseCommitTimes());
        autoPropsBox.setSelected(settings.isEnableAutoProps());
    }

    public void save(@NotNull ProjectSettingsStore settings) throws ConfigException {
        // A box that cannot be edited leaves its stored value untouched.
        if (commitTimesBox.isEditable()) {
            settings.setUseCommitTimes(commitTimesBox.isSelected());
        }
        if (autoPropsBox.isEditable()) {
            settings.setEnableAutoProps(autoPropsBox.isSelected());
        }
    }
}
