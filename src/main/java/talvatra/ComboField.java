package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An editable combo box with its label in front, as one editor field: the user picks a suggestion or types a text. */
public final class ComboField extends EditorEvent {
    private final Composite panel;
    private final Combo combo;
    private final List listeners = new ArrayList();

    public ComboField(@Nullable String labelText, @NotNull Composite parent) {
        panel = new Composite(parent, SWT.NONE);
        // The grid has two columns when there is a label and one when there is none.
        GridLayout layout = new GridLayout(labelText != null ? 2 : 1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);
        if (labelText != null) {
            Label label = new Label(panel, SWT.NONE);
            // The label text is translated before it is shown.
            label.setText(Localizer.localize(labelText));
        }
        // DROP_DOWN without READ_ONLY keeps the text editable.
        combo = new Combo(panel, SWT.DROP_DOWN);
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Each Modify of the combo's text is passed on to the editor listeners.
        combo.addListener(SWT.Modify, event -> fireChanged());
    }

    private void fireChanged() {
        // The loop runs over a copy, so a listener may add listeners while it is being told.
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext(); ) {
            ((EditorListener) it.next()).editorChanged(this);
        }
    }

    /** The typed or chosen text. */
    @NotNull
    public String getText() {
        return combo.getText();
    }

    /** The text without surrounding blanks, or null when nothing but blanks was entered. */
    @Nullable
    public String getNonEmptyText() {
        String text = combo.getText().trim();
        // "  " gives null, and " a " gives "a".
        return text.isEmpty() ? null : text;
    }

    public void setText(@Nullable String text) {
        // Passing null clears the text.
        combo.setText(text != null ? text : "");
    }

    /** Replaces the suggestions, sorted by name when asked. */
    public void setItems(@NotNull List items, boolean sorted) {
        List names = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            // Each item shows as String.valueOf, so a null item shows as "null".
            names.add(String.valueOf(it.next()));
        }
        if (sorted) {
            // This is the natural String order, which is case-sensitive: "B" comes before "a".
            Collections.sort(names);
        }
        combo.setItems((String[]) names.toArray(new String[0]));
    }

    /** Adds a suggestion at the end, unless it is offered already. */
    public void addItem(@NotNull String item) {
        // The match is exact and case-sensitive, so "a" is still added beside "A".
        if (!Arrays.asList(combo.getItems()).contains(item)) {
            combo.add(item);
        }
    }

    public void setFocus() {
        combo.setFocus();
    }

    public void addEditorListener(@NotNull EditorListener listener) {
        // addEditorListener, addChangeListener and addListener all fill the same list.
        addListener(listener);
    }

    public void addChangeListener(@NotNull EditorListener listener) {
        addListener(listener);
    }

    @Override
    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /** The label and the combo box. */
    @Override
    public Control getControl() {
        return panel;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the combo is disabled; the label is left as it is.
        combo.setEnabled(enabled);
    }
}
