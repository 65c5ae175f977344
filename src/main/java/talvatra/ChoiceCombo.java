package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A drop-down choice among items, with an optional label before it. Subclasses name the items by
 * overriding one of the text hooks (toLabel, getItemText, formatItem, label, toItemText); by
 * default an item shows its toString().
 */
public class ChoiceCombo extends EditorEvent implements ComboWidget {

    @Nullable
    private final Composite container;
    @Nullable
    private final Label label;
    private final Combo combo;
    private final List<Object> items = new ArrayList<>();
    private final List<EditorListener> listeners = new ArrayList<>();

    public ChoiceCombo(@Nullable String labelText, @NotNull Composite parent) {
        // A labelled combo shares a composite with its label. It has three columns: the label, a
        // gap, and the filling combo.
        if (labelText != null) {
            container = new Composite(parent, SWT.NONE);
            label = new Label(container, SWT.LEFT);
            label.setText(labelText);
            // READ_ONLY restricts the user to the listed items.
            combo = new Combo(container, SWT.READ_ONLY | SWT.DROP_DOWN);
            GridBuilder grid = GridBuilder.create(container);
            grid.addColumn();
            grid.addGapColumn();
            grid.addFillColumn();
            grid.addRow();
            grid.add(label, 0, 0, false, true, false, false);
            // Column 2, because column 1 is the gap.
            grid.add(combo, 0, 2);
        } else {
            container = null;
            label = null;
            combo = new Combo(parent, SWT.READ_ONLY | SWT.DROP_DOWN);
        }
        combo.addListener(SWT.Selection, event -> {
            // Iterates a copy, so a listener may add listeners while it is notified without a
            // ConcurrentModificationException.
            for (EditorListener listener : new ArrayList<>(listeners)) {
                listener.editorChanged(this);
            }
        });
    }

    /** A choice built as the control says: its label and parent, and enabled only when the control allows changes. */
    public ChoiceCombo(@NotNull ChoiceControl control) {
        this(control.getLabel(), control.getParent());
        setEnabled(control.isEnabled());
    }

    /**
     * The text hooks call each other down to toItemText; overriding any one of them changes every
     * text shown.
     */
    @NotNull
    protected String toLabel(@NotNull Object item) {
        return getItemText(item);
    }

    @NotNull
    protected String getItemText(@NotNull Object item) {
        return formatItem(item);
    }

    @NotNull
    protected String formatItem(@NotNull Object item) {
        return label(item);
    }

    @NotNull
    protected String label(@NotNull Object item) {
        return toItemText(item);
    }

    @NotNull
    protected String toItemText(@NotNull Object item) {
        return String.valueOf(item);
    }

    /** Replaces the items; the first one is selected, or none when the list is empty. */
    public void setItems(@NotNull List items) {
        this.items.clear();
        // The items are copied, so later changes to the caller's list do not reach the combo.
        this.items.addAll(items);
        String[] texts = new String[this.items.size()];
        for (int i = 0; i < texts.length; i++) {
            // Texts keep the item order, so combo indices equal indices into items; select and
            // getSelectedItem rely on that.
            texts[i] = toLabel(this.items.get(i));
        }
        combo.setItems(texts);
        // An empty list leaves nothing selected.
        if (texts.length > 0) {
            combo.select(0);
        }
    }

    /** Selects the item; an item not in the list clears the selection. */
    public void select(@Nullable Object item) {
        // indexOf matches by equals, so the first equal item is selected.
        int index = items.indexOf(item);
        if (index >= 0) {
            combo.select(index);
        } else {
            combo.deselectAll();
        }
    }

    /** The selected item, or null when none is selected. */
    @Nullable
    public Object getSelectedItem() {
        int index = combo.getSelectionIndex();
        // SWT gives -1 when nothing is selected.
        return index >= 0 ? items.get(index) : null;
    }

    /** The editor of the choice (the combo itself), to bind and to match in editor events. */
    @NotNull
    public ChoiceCombo getValue() {
        return this;
    }

    /** The combo as the widget a dialog lays out and enables. */
    @NotNull
    public ComboWidget getWidget() {
        return this;
    }

    /** The combo to place in a form, together with its label when it has one. */
    @NotNull
    public Control getControl() {
        // When labelled, the layout must place the container so the label moves with the combo.
        return container != null ? container : combo;
    }

    public void setEnabled(boolean enabled) {
        combo.setEnabled(enabled);
        if (label != null) {
            label.setEnabled(enabled);
        }
    }

    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /** Runs the listener whenever the user picks an item. */
    public void addSelectionListener(@NotNull Listener listener) {
        // Goes straight on the combo, so it gets the SWT event alongside the editor listeners.
        combo.addListener(SWT.Selection, listener);
    }

    /** Gives the label a mnemonic distinct within the group of labels. */
    public void register(@NotNull OptionsModel model) {
        // An unlabelled combo has no label to register.
        if (label != null) {
            model.register(label);
        }
    }
}
