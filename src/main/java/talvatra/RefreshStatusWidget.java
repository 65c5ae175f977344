package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The status line of the project window: a description of the selection and whether working copies are being refreshed. */
public final class RefreshStatusWidget {

    @NotNull
    private final RefreshModel model;
    private final Runnable refreshListener = this::refreshChanged;
    @Nullable
    private Label selectionLabel;
    @Nullable
    private Label refreshLabel;
    @Nullable
    private Menu externalsMenu;
    @NotNull
    private String labelText = "";

    public RefreshStatusWidget(@NotNull RefreshModel model) {
        this.model = model;
        // Registered for the widget's lifetime; dispose removes it.
        model.addListener(refreshListener);
    }

    @NotNull
    public RefreshModel getModel() {
        return model;
    }

    /**
     * Builds the status line in parent; the status panel's root names the line for the window it
     * belongs to.
     */
    @NotNull
    public Control createControl(@NotNull ControlPanel statusPanel, @NotNull Composite parent) {
        Environment.checkUiThread();
        final Composite composite = new Composite(parent, SWT.NONE);
        composite.setData("window", statusPanel.getRoot().getName());
        final GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        composite.setLayout(layout);

        selectionLabel = new Label(composite, SWT.NONE);
        selectionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        selectionLabel.setText(labelText);

        refreshLabel = new Label(composite, SWT.NONE);
        refreshLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        // The menu may have been set before the label existed. Null leaves the label without one.
        refreshLabel.setMenu(externalsMenu);
        // Shows the current state at once, since a refresh may already be running.
        updateRefreshLabel();
        return composite;
    }

    /** Shows the description of the current selection. */
    public void setLabelText(@NotNull String text) {
        labelText = text;
        // The label may not exist yet, or may be gone with its window. The text is still kept for
        // createControl.
        if (selectionLabel != null && !selectionLabel.isDisposed()) {
            selectionLabel.setText(text);
        }
    }

    /** The menu of externals options that the refresh status opens; null for none. */
    public void setExternalsMenu(@Nullable Menu menu) {
        externalsMenu = menu;
        // The menu may come before the label exists; createControl then applies it.
        if (refreshLabel != null && !refreshLabel.isDisposed()) {
            refreshLabel.setMenu(menu);
        }
    }

    public void dispose() {
        model.removeListener(refreshListener);
        if (externalsMenu != null && !externalsMenu.isDisposed()) {
            // The widget disposes of the menu it was given.
            externalsMenu.dispose();
        }
    }

    private void refreshChanged() {
        // The model may report from any thread, and labels may only be touched on the UI thread.
        Environment.runInUi(this::updateRefreshLabel);
    }

    private void updateRefreshLabel() {
        if (refreshLabel == null || refreshLabel.isDisposed()) {
            return;
        }
        refreshLabel.setText(model.isRefreshing() ? Localizer.translate("Refreshing...") : "");
        // The text switches between empty and a word, so the row is laid out again to fit it.
        refreshLabel.getParent().layout(true);
    }
}
