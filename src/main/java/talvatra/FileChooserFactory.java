package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Opens file dialogs of one kind: their file type, title, and the tooltip of the button that opens them. */
public final class FileChooserFactory {
    private final FileTypeFilter filter;
    private final FileDialogTitle title;
    private final String buttonTooltip;

    private FileChooserFactory(@NotNull FileTypeFilter filter, @NotNull FileDialogTitle title, @NotNull String buttonTooltip) {
        this.filter = filter;
        this.title = title;
        this.buttonTooltip = buttonTooltip;
    }

    @NotNull
    public static FileChooserFactory create(@NotNull FileTypeFilter filter, @NotNull FileDialogTitle title, @NotNull String buttonTooltip) {
        return new FileChooserFactory(filter, title, buttonTooltip);
    }

    @NotNull
    public String getButtonTooltip() {
        return buttonTooltip;
    }

    /** Lets the user pick a file, starting at the current one; null when the dialog is cancelled. */
    @Nullable
    public File choose(@NotNull Shell parent, @Nullable File current) {
        FileDialog dialog = new FileDialog(parent, SWT.OPEN);
        dialog.setText(title.getTitle());
        // The extra "*" entry lets the user pick a file of any type; names and extensions pair up
        // by index.
        dialog.setFilterNames(new String[] {filter.getDescription(), "*"});
        dialog.setFilterExtensions(new String[] {filter.getPatterns(), "*"});
        if (current != null) {
            // A directory is itself the start folder; a file starts in its parent, which is null
            // for a bare name and then leaves the folder unset.
            File directory = current.isDirectory() ? current : current.getParentFile();
            if (directory != null) {
                dialog.setFilterPath(directory.getAbsolutePath());
            }
            // Only a file is preset as the name; a directory is never offered as one.
            if (!current.isDirectory()) {
                dialog.setFileName(current.getName());
            }
        }
        String path = dialog.open();
        return path != null ? new File(path) : null;
    }
}
