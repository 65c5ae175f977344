package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Makes the note shown under a file field: what to choose and the directory the file dialog starts in. */
public final class ChooserFactory {
    private ChooserFactory() {
    }

    /** A wrapping label of the given width saying the title and the start directory. */
    @NotNull
    public static Control create(@NotNull String title, @NotNull File startDirectory, int width, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.WRAP);
        // The start directory is shown as an absolute path, so a relative one still reads in full.
        label.setText(title + " (" + Localizer.localize("starting in") + " " + startDirectory.getAbsolutePath() + ")");
        // The width hint bounds the preferred width, so long text wraps instead of widening the
        // dialog.
        GridData data = new GridData(SWT.FILL, SWT.TOP, true, false);
        data.widthHint = width;
        label.setLayoutData(data);
        return label;
    }
}
