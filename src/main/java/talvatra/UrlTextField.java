package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The URL field of a URL chooser: a combo box the user types a URL into or picks a suggested one from. */
public final class UrlTextField extends Editor {
    private final Combo combo;

    public UrlTextField(@NotNull Composite parent, boolean editable) {
        // A field that is not editable lets the user only pick one of the items.
        combo = new Combo(parent, editable ? SWT.DROP_DOWN : SWT.DROP_DOWN | SWT.READ_ONLY);
        combo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Every text change, typed or set in code, tells the editor's listeners.
        combo.addListener(SWT.Modify, event -> fireChanged());
    }

    /** The typed or chosen text. */
    @NotNull
    public String getText() {
        return combo.getText();
    }

    /** The text, as the value of the field. */
    @NotNull
    public String getValue() {
        return getText();
    }

    public void setText(@Nullable String text) {
        // SWT's Combo does not take null text, so null shows as empty.
        combo.setText(text != null ? text : "");
    }

    /** The suggestions offered, in their order. */
    @NotNull
    public List getItems() {
        // A copy, so callers may change it without touching the combo.
        return new ArrayList(Arrays.asList(combo.getItems()));
    }

    /** Replaces the suggestions, sorted when asked; the typed text stays. */
    public void setItems(@NotNull List items, boolean sorted) {
        List names = new ArrayList();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            // Items show their String.valueOf text, so a null item shows as "null".
            names.add(String.valueOf(it.next()));
        }
        if (sorted) {
            Collections.sort(names);
        }
        // Saved and put back so the typed text survives the replaced item list.
        String text = combo.getText();
        combo.setItems((String[]) names.toArray(new String[0]));
        combo.setText(text);
    }

    @Override
    public Control getControl() {
        return combo;
    }

    @Override
    public void setEnabled(boolean enabled) {
        combo.setEnabled(enabled);
    }
}
