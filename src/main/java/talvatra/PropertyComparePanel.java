package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The right side of the property compare dialog: the selected property's value before and after the edit, compared line by line. */
final class PropertyComparePanel {
    @NotNull
    private final PropertyPanelController controller;

    PropertyComparePanel(@NotNull PropertyServiceProvider context) {
        this.controller = new PropertyPanelController(context);
    }

    /** Told when the settings change, so the comparison is shown again with them. */
    @NotNull
    public SettingsListener getSettingsListener() {
        // Comes from the same controller that shows entries, so a settings change redraws the
        // entry shown now.
        return controller.contentSupplier();
    }

    public void createControls(@NotNull Composite parent) {
        controller.createPanel(parent);
    }

    /** Compares the change's base value with its new one; null or a binary value clears the view. */
    public void showEntry(@Nullable PropertyChange entry) {
        controller.setStatus(entry);
    }
}
