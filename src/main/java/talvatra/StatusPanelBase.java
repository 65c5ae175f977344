package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A status line of a view: an image and a text, greyed out while the panel state is disabled or
 * the view's messages cannot be shown, with the wait cursor while the view is busy. The setters
 * run on the UI thread.
 */
public abstract class StatusPanelBase {
    protected final ChangesView viewContext;
    private final MessageProvider messageProvider;
    private final PanelState panelState;
    /**
     * Null until createControl; setters called before then only store their values.
     */
    @Nullable
    private CLabel label;
    @Nullable
    private Image image;
    @Nullable
    private String text;
    private boolean busy;

    protected StatusPanelBase(@NotNull ChangesView viewContext, @NotNull MessageProvider messageProvider, @NotNull PanelState panelState) {
        this.viewContext = viewContext;
        this.messageProvider = messageProvider;
        this.panelState = panelState;
    }

    /** The status line's widget, showing the current image and text. */
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        label = new CLabel(parent, SWT.NONE);
        // Applies the values set before the widget existed.
        show();
        return label;
    }

    public void setStatusImage(@Nullable Image image) {
        this.image = image;
        show();
    }

    /** The text to show; null shows the panel state's text. */
    public void setStatusText(@Nullable String text) {
        this.text = text;
        show();
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
        show();
    }

    private void show() {
        // Before createControl, or after disposal, nothing is drawn. The stored values still apply
        // to a later createControl.
        if (label == null || label.isDisposed()) {
            return;
        }
        label.setImage(image);
        // A null text falls back to the panel state's text.
        label.setText(text != null ? text : panelState.getText());
        // Panel state and message availability are read only here, so a change in either shows at
        // the next setter call.
        label.setEnabled(panelState.isEnabled() && messageProvider.isAvailable());
        // A null cursor gives back the default one.
        label.setCursor(busy ? label.getDisplay().getSystemCursor(SWT.CURSOR_WAIT) : null);
    }
}
