/*
 * Builds a labelled, editable file field from three widgets: a label, a combo that lists the
 * model's earlier files, and a button that asks the model to pick another file. A picked file
 * refreshes the list and becomes the field's text. Every change of the text, typed or picked,
 * tells the registered listeners, and they read the result through getFile.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled file field whose list offers the model's choices, with a button that picks another file. */
final class ChoiceField extends EditorEvent {
    private final ChoiceModels model;
    private final Combo combo;
    private final Button button;
    private final List listeners = new ArrayList();

    private ChoiceField(@NotNull String label, @NotNull ChoiceModels model, @Nullable File initial, @NotNull Composite parent) {
        this.model = model;
        Label labelControl = new Label(parent, SWT.NONE);
        labelControl.setText(label + ":");
        combo = new Combo(parent, SWT.DROP_DOWN);
        // The list is filled before the initial path is set. The Modify listener is added only
        // after that, so showing the initial path tells no listener.
        refreshChoices();
        if (initial != null) {
            combo.setText(initial.getPath());
        }
        combo.addListener(SWT.Modify, event -> fireChanged());
        button = new Button(parent, SWT.PUSH);
        button.setText("...");
        button.setToolTipText("Choose the " + label.toLowerCase() + " file");
        button.addListener(SWT.Selection, event -> {
            // The chooser starts from whatever file the text names now. A null result means the
            // pick was cancelled, and the text stays as it was.
            File chosen = this.model.choose(combo.getShell(), getFile());
            if (chosen != null) {
                // The model puts a newly picked file at the head of its choices, so refreshing
                // first makes it show in the list. Setting the text afterwards fires Modify and so
                // tells the listeners.
                refreshChoices();
                combo.setText(chosen.getPath());
            }
        });
    }

    /** A field labelled label, showing initial (nothing when null), in parent. */
    @NotNull
    static ChoiceField create(@NotNull String label, @NotNull ChoiceModels model, @Nullable File initial, @NotNull Composite parent) {
        return new ChoiceField(label, model, initial, parent);
    }

    private void refreshChoices() {
        // removeAll also empties the editable text, so the text is saved here and put back
        // afterwards.
        String text = combo.getText();
        combo.removeAll();
        for (Iterator iterator = model.getChoices().iterator(); iterator.hasNext(); ) {
            combo.add(((File) iterator.next()).getPath());
        }
        combo.setText(text);
    }

    private void fireChanged() {
        // Iterates over a copy so a listener may add listeners while it is being told.
        for (Iterator iterator = new ArrayList(listeners).iterator(); iterator.hasNext(); ) {
            ((EditorListener) iterator.next()).editorChanged(this);
        }
    }

    @Override
    public Control getControl() {
        return combo;
    }

    @NotNull
    public Button getButton() {
        return button;
    }

    @Override
    public void setEnabled(boolean enabled) {
        combo.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    @Override
    public void addListener(@NotNull EditorListener listener) {
        listeners.add(listener);
    }

    /** Has validator check the dialog after each change of the path. */
    public void setValidator(@NotNull EditorListener validator) {
        addListener(validator);
    }

    /** The file the field names, or null while it is empty. */
    @Nullable
    public File getFile() {
        // Because of the trim, a text of only blanks counts as empty and gives null.
        String path = combo.getText().trim();
        return path.isEmpty() ? null : new File(path);
    }
}
