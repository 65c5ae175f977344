package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A page of the preferences dialog: its title, its controls, and the labels and buttons it hands
 * to the dialog's OptionsModel so that their mnemonics stay distinct across the dialog.
 */
public interface SettingsPage {

    @NotNull
    String getTitle();

    /**
     * Builds the page's controls inside parent and returns the top one.
     */
    @NotNull
    Control createControl(@NotNull Composite parent);

    /**
     * Hands the page's labelled controls to the model. The dialog calls this once the controls
     * exist; by default it goes through the finer hooks below, of which a page overrides the one
     * it needs.
     */
    default void updateLabels(@NotNull OptionsModel model) {
        // The hooks run in this order. A page that overrides updateLabels itself skips all of
        // them.
        bindListener(model);
        applySettings(model);
        loadOptions(model);
        setContext(model);
        registerButtons(model);
        bindControls(model);
    }

    default void bindListener(@NotNull OptionsModel model) {
    }

    default void applySettings(@NotNull OptionsModel model) {
    }

    default void loadOptions(@NotNull OptionsModel model) {
    }

    default void setContext(@NotNull OptionsModel model) {
    }

    default void registerButtons(@NotNull OptionsModel model) {
    }

    default void bindControls(@NotNull OptionsModel model) {
    }
}
