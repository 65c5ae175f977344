package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled text field for one setting: its panel state gives the text and whether it is enabled, an empty value shows the placeholder, and entered values go to the callback. */
final class SettingsWidget {
    private final String label;
    private final String emptyValue;
    private final boolean editable;
    private Text text;
    private PanelState panelState;
    private SettingsCallback callback;
    private boolean updating;

    public SettingsWidget(@NotNull String label, @NotNull String emptyValue, boolean editable) {
        this.label = label;
        this.emptyValue = emptyValue;
        this.editable = editable;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns only when there is a label; otherwise the text field has the row to itself.
        GridLayout layout = new GridLayout(label.length() > 0 ? 2 : 1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        if (label.length() > 0) {
            new Label(composite, SWT.NONE).setText(label);
        }
        // A read-only field still shows the state's text and can still be disabled.
        text = new Text(composite, SWT.BORDER | (editable ? SWT.NONE : SWT.READ_ONLY));
        text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Modify also fires when update sets the text; the updating flag keeps those changes from
        // reaching the callback, so only entered values are reported.
        text.addListener(SWT.Modify, event -> {
            if (!updating && callback != null) {
                callback.settingChanged(text.getText());
            }
        });
        // The panel state may have been set before the control existed; this shows it now.
        update();
        return composite;
    }

    public void setPanelState(@Nullable PanelState panelState) {
        this.panelState = panelState;
        update();
    }

    /**
     * With a null callback, entered values go nowhere.
     */
    public void setCallback(@Nullable SettingsCallback callback) {
        this.callback = callback;
    }

    /** Shows the panel state's text, or the empty value when there is none, without telling the callback. */
    private void update() {
        // Before createControl, after disposal, or with no state, nothing is shown; the next
        // setPanelState or createControl catches up.
        if (text == null || text.isDisposed() || panelState == null) {
            return;
        }
        String value = panelState.getText();
        // Cleared in finally, so a failing setText cannot leave the flag set and silence every
        // later entry.
        updating = true;
        try {
            text.setText(value == null || value.length() == 0 ? emptyValue : value);
        } finally {
            updating = false;
        }
        text.setEnabled(panelState.isEnabled());
    }
}
