package talvatra;

import java.util.Objects;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A named text field editing one settings Value; it may be created before or after its value is set. */
public final class ValueField {
    private final String name;
    private final boolean required;
    @Nullable
    private TextField field;
    @Nullable
    private String text;
    @Nullable
    private Value shown;
    @Nullable
    private Settings shownSettings;
    @Nullable
    private Runnable callback;

    /**
     * @param name     the name the field's widget is known by
     * @param required whether an empty field is refused when the value is taken
     */
    public ValueField(@NotNull String name, boolean required) {
        this.name = name;
        this.required = required;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        field = TextField.create(null, parent);
        EditorEvent.setName(field, name);
        // Shows a value that was set before the control was created.
        field.setText(text);
        field.addListener(event -> {
            // The text is kept here, so setValue(Value) works without reading the widget.
            text = field.getTextOrNull();
            fireIfChanged();
        });
        return field.getControl();
    }

    public void setContext(@NotNull OptionsModel model) {
        if (field != null) {
            field.applyOptions(model);
        }
    }

    /** Shows the value as the settings hold it. */
    public void setValue(@NotNull Value value, @NotNull Settings settings) {
        // Kept so later edits are compared with what these settings hold.
        shown = value;
        shownSettings = settings;
        text = value.getText(settings);
        if (field != null) {
            // The text now equals the stored one, so a listener run here finds no change.
            field.setText(text);
        }
    }

    /** Takes the edited text as the value's new text. */
    public void setValue(@NotNull Value value) throws ConfigException {
        // Null, empty or whitespace-only text is refused when the field is required.
        if (required && (text == null || text.trim().isEmpty())) {
            throw new ConfigException(field, "Please enter a value.");
        }
        value.setText(text);
    }

    /** The callback runs whenever the edited text comes to differ from what the settings hold. */
    public void addListener(@NotNull Settings settings, @NotNull Runnable callback) {
        // Replaces any earlier callback; only one is kept.
        this.shownSettings = settings;
        this.callback = callback;
    }

    private void fireIfChanged() {
        // Until a listener is added, edits are only recorded.
        if (callback == null || shownSettings == null) {
            return;
        }
        // With no value shown, any text that is not null counts as a change.
        String stored = shown != null ? shown.getText(shownSettings) : null;
        if (!Objects.equals(text, stored)) {
            callback.run();
        }
    }
}
