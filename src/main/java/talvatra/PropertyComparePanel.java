package talvatra;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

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
        return controller.contentSupplier();
    }

    public void createControls(@NotNull Composite parent) {
        controller.createPanel(parent);
    }

    /** Compares the entry's original value with its current one; null or a binary value clears the view. */
    public void showEntry(@Nullable PropertyEntry entry) {
        if (entry == null) {
            controller.setStatus(null);
            return;
        }
        PropertyChange change = new PropertyChange(Collections.emptyList(), entry.getName(), null, false);
        change.setData(entry.getBinaryValue(), entry.isBinary());
        String base = entry.getBaseValue();
        change.setBaseData(base != null ? base.getBytes(StandardCharsets.UTF_8) : null);
        controller.setStatus(change);
    }
}
