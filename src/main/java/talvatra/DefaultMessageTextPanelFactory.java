/*
 * Builds message text panels that all share one change callback and one set of style settings.
 * Each call passes these, together with its own text, displayer and parent, to
 * MessageHistoryController.createEditor.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public final class DefaultMessageTextPanelFactory implements MessageTextPanelFactory {
    private final ChangeCallback binding;
    private final TextStyleSettings styleSettings;

    public static MessageTextPanelFactory create(@NotNull ChangeCallback binding, @NotNull TextStyleSettings settings) {
        return new DefaultMessageTextPanelFactory(binding, settings);
    }

    private DefaultMessageTextPanelFactory(@NotNull ChangeCallback binding, TextStyleSettings styleSettings) {
        this.binding = binding;
        this.styleSettings = styleSettings;
    }

    @Override
    public MessageTextPanel create(String text, @NotNull DialogDisplayer displayer, @NotNull Composite parent) {
        // Each call creates a new panel and binds the shared callback to that panel's text widget.
        return MessageHistoryController.createEditor(text, binding, styleSettings, displayer, parent);
    }
}
