package talvatra;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A titled choice among values, one radio button per value stacked beside the title. The title
 * column can share its width with other groups through a ChoiceModel, so groups line up.
 */
public class RadioGroup extends EditorEvent {

    private final Composite composite;
    private final Label title;
    private final GridBuilder grid;
    private final Map<Object, Button> buttons = new LinkedHashMap<>();
    private final List<EditorListener> listeners = new ArrayList<>();
    @Nullable
    private Object selection;

    /**
     * Column 0 holds the title, column 1 is a gap, and column 2 holds the buttons.
     */
    protected RadioGroup(@NotNull String titleText, @Nullable ChoiceModel titleWidths, @NotNull Composite parent) {
        composite = new Composite(parent, SWT.NONE);
        title = new Label(composite, SWT.LEFT);
        title.setText(titleText);
        grid = GridBuilder.create(composite);
        if (titleWidths != null) {
            // The shared width makes the title column as wide in every group that uses the same
            // model.
            grid.addColumn(0, titleWidths);
        } else {
            grid.addColumn();
        }
        grid.addGapColumn();
        grid.addFillColumn();
        grid.add(title, 0, 0, true, true, false, false);
    }

    @NotNull
    public static RadioGroup create(@NotNull String title, @NotNull ChoiceModel titleWidths, @NotNull Composite parent) {
        return new RadioGroup(title, titleWidths, parent);
    }

    @NotNull
    public static RadioGroup create(@NotNull String title, @NotNull Composite parent) {
        return new RadioGroup(title, null, parent);
    }

    /** Adds a button for the value, labelled with the label, below the buttons added before. */
    @NotNull
    public RadioGroup add(@NotNull String label, @NotNull Object value) {
        // Plain SWT.RADIO: SWT itself clears the sibling buttons of this composite on a click.
        Button button = new Button(composite, SWT.RADIO);
        button.setText(label);
        // A button added after setSelection starts selected when its value equals the selection.
        button.setSelection(value.equals(selection));
        button.addListener(SWT.Selection, event -> {
            // The event of the button being cleared is ignored; only the newly selected one
            // reports.
            if (button.getSelection()) {
                setSelection(value);
            }
        });
        // A gap row only between buttons, never before the first.
        if (!buttons.isEmpty()) {
            grid.addGapRow();
        }
        grid.add(button, grid.addRow(), 2);
        // Values are keys by equals and hashCode: adding an equal value again replaces the earlier
        // button in the map, though both stay on screen.
        buttons.put(value, button);
        return this;
    }

    /** Adds a button for the value, labelled with the value's text. */
    @NotNull
    public RadioGroup add(@NotNull Object value) {
        // A Named2 shows its name; anything else shows String.valueOf.
        return add(value instanceof Named2 ? ((Named2) value).getName() : String.valueOf(value), value);
    }

    @NotNull
    public RadioGroup addOption(@NotNull String label, @NotNull Object value) {
        return add(label, value);
    }

    @NotNull
    public RadioGroup addOption(@NotNull Object value) {
        return add(value);
    }

    @NotNull
    public RadioGroup addChoice(@NotNull String label, @NotNull Object value) {
        return add(label, value);
    }

    @NotNull
    public RadioGroup addChoice(@NotNull Object value) {
        return add(value);
    }

    /** Lays the group out; a group alone in a composite without a layout fills it. */
    public void build() {
        Composite parent = composite.getParent();
        // A parent's own layout is kept; the group is only laid out itself when the parent has
        // none.
        if (parent.getLayout() == null) {
            GridBuilder.layout(composite);
        }
        // Recomputes the sizes of all descendants, so buttons added late are measured.
        parent.layout(true, true);
    }

    public void finishCreation() {
        build();
    }

    @NotNull
    public Control getControl() {
        return composite;
    }

    /** The label with the group's title. */
    @NotNull
    public Label getLabel() {
        return title;
    }

    /** The selected value, or null when none is selected. */
    @Nullable
    public Object getSelection() {
        return selection;
    }

    @Nullable
    public Object getSelected() {
        return selection;
    }

    @Nullable
    public Object getValue() {
        return selection;
    }

    /** Selects the button of the value (none for null or a value without a button); listeners hear only of changes. */
    public void setSelection(@Nullable Object value) {
        // Compared before assigning, and by equals: an equal but distinct object raises no event.
        // A value without a button still becomes the selection, with every button cleared.
        boolean changed = value == null ? selection != null : !value.equals(selection);
        selection = value;
        for (Object option : buttons.keySet()) {
            // Every button is set, so the buttons always match selection whether it changed by a
            // click or in code.
            buttons.get(option).setSelection(option.equals(value));
        }
        if (changed) {
            // A copy, so a listener may add listeners while being notified.
            for (EditorListener listener : new ArrayList<>(listeners)) {
                listener.editorChanged(this);
            }
        }
    }

    public void select(@Nullable Object value) {
        setSelection(value);
    }

    public void setSelected(@Nullable Object value) {
        setSelection(value);
    }

    public void setValue(@Nullable Object value) {
        setSelection(value);
    }

    /** Enables or disables the whole group. */
    public void setEnabled(boolean enabled) {
        // The title is disabled too, so the whole group looks inactive.
        title.setEnabled(enabled);
        for (Button button : buttons.values()) {
            button.setEnabled(enabled);
        }
    }

    /** Enables or disables the button of the value. */
    public void setEnabled(@NotNull Object value, boolean enabled) {
        // A value without a button is ignored.
        Button button = buttons.get(value);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    public void addValidator(@NotNull EditorListener listener) {
        addListener(listener);
    }

    /** Gives the title and the buttons mnemonics distinct within the group of labels. */
    public void updateLabels(@NotNull OptionsModel model) {
        model.register(title);
        for (Button button : buttons.values()) {
            model.register(button);
        }
    }

    public void addChangeListener(@NotNull OptionsModel model) {
        updateLabels(model);
    }

    public void applyState(@NotNull OptionsModel model) {
        updateLabels(model);
    }

    public void bind(@NotNull OptionsModel model) {
        updateLabels(model);
    }

    public void load(@NotNull OptionsModel model) {
        updateLabels(model);
    }

    public void register(@NotNull OptionsModel model) {
        updateLabels(model);
    }
}
