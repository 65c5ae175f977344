package talvatra;

import org.eclipse.swt.widgets.FileDialog;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How a file field's file dialog is set up: the file type it shows, its caption and the file name it proposes. */
public final class FileDialogOptions {
    @NotNull
    private final FilterEntry filter;
    @NotNull
    private final String caption;
    @Nullable
    private final String fileName;

    private FileDialogOptions(@NotNull FilterEntry filter, @NotNull String caption, @Nullable String fileName) {
        this.filter = filter;
        this.caption = caption;
        this.fileName = fileName;
    }

    /** Options showing files of the filter (and all files), with the caption and the proposed file name (null for none). */
    @NotNull
    public static FileDialogOptions create(@NotNull FilterEntry filter, @NotNull String caption, @Nullable String fileName) {
        return new FileDialogOptions(filter, caption, fileName);
    }

    /** Sets the dialog's caption, type filters and proposed file name. */
    public void apply(@NotNull FileDialog dialog) {
        dialog.setText(caption);
        // The given filter comes first, so it is selected when the dialog opens; the localized
        // "All Files (*)" is always second.
        dialog.setFilterNames(new String[] {filter.getLabel(), Localizer.localize("All Files") + " (*)"});
        // Extensions pair with the names above by index.
        dialog.setFilterExtensions(new String[] {filter.getPattern(), "*"});
        // With no file name the dialog's own default is kept.
        if (fileName != null) {
            dialog.setFileName(fileName);
        }
    }
}
