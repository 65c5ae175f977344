/*
 * Settings page that places a fixed-width label beside a single value field. Context, values and
 * listeners are forwarded to that field.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ValueFieldPanel implements SettingsPage {
    private final String label;
    private final int width;
    private final ValueField valueField;

    public ValueFieldPanel(String name, String label, int width) {
        this.label = label;
        this.width = width;
        valueField = new ValueField(name, false);
    }

    @Override
    public String getTitle() {
        // The title comes from the localizer, not from the name or label passed in.
        return Localizer.title();
    }

    @Override
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = SwtUtil.createPanel(parent);
        Control control = valueField.createControl(composite);
        GridBuilder grid = GridBuilder.of(composite);
        grid.begin();
        grid.spacing();
        grid.indent();
        grid.spacing();
        // The label is built for the current environment's display with the configured width, and
        // the field is placed two grid slots beyond it.
        grid.add(LabelFactory.create(label, Environment.current().getDisplay(), width, composite), 0, 0);
        grid.add(control, 2, 0);
        return composite;
    }

    @Override
    public void setContext(@NotNull OptionsModel model) {
        valueField.setContext(model);
    }

    public void setValue(Value value, Settings settings) {
        valueField.setValue(value, settings);
    }

    /**
     * This overload may throw ConfigException, while the overload taking Settings declares none.
     */
    public void setValue(Value value) throws ConfigException {
        valueField.setValue(value);
    }

    public void addListener(Settings settings, Runnable callback) {
        valueField.addListener(settings, callback);
    }
}
