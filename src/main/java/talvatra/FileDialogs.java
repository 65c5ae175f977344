package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.MessageBox;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A dialog that asks where to save a file of one type and hands the chosen file on. */
public final class FileDialogs {
    @NotNull
    private final FileFilterSpec filter;
    @NotNull
    private final String title;
    @Nullable
    private final String fileName;

    private FileDialogs(@NotNull FileFilterSpec filter, @NotNull String title, @Nullable String fileName) {
        this.filter = filter;
        this.title = title;
        this.fileName = fileName;
    }

    /** A save dialog for the file type, with the title and the proposed file name (null for none). */
    @NotNull
    public static FileDialogs create(@NotNull FileFilterSpec filter, @NotNull String title, @Nullable String fileName) {
        return new FileDialogs(filter, title, fileName);
    }

    /**
     * Shows the dialog over the owner, in directory (null for the system's choice). When the user
     * chose a file, the callback gets it, with the type's extension added when the name has none;
     * an existing file needs the user's confirmation to be overwritten.
     */
    public void show(@Nullable File directory, @NotNull DialogDisplayer owner, @NotNull Consumer callback) {
        FileDialog dialog = new FileDialog(owner.getShell(), SWT.SAVE);
        dialog.setText(title);
        // The pattern is shown with the name, e.g. "HTML (*.html)".
        dialog.setFilterNames(new String[]{filter.getName() + " (" + filter.getPattern() + ")"});
        dialog.setFilterExtensions(new String[]{filter.getPattern()});
        // The dialog confirms overwriting only the path it returns itself.
        dialog.setOverwrite(true);
        if (directory != null) {
            dialog.setFilterPath(directory.getAbsolutePath());
        }
        if (fileName != null) {
            dialog.setFileName(fileName);
        }
        String path = dialog.open();
        // SWT returns null when the user cancels; the callback is then not called.
        if (path == null) {
            return;
        }
        String extension = filter.getExtension();
        // Compared ignoring case, so "Report.HTML" gets no second ".html".
        if (extension != null && !path.toLowerCase().endsWith(extension.toLowerCase())) {
            path += extension;
            // The dialog did not check the name with the added extension, so an existing file is
            // confirmed here.
            if (new File(path).exists()) {
                MessageBox box = new MessageBox(owner.getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
                box.setText(title);
                box.setMessage(new File(path).getName() + " already exists. Do you want to replace it?");
                // Anything but Yes, including closing the box, drops the choice.
                if (box.open() != SWT.YES) {
                    return;
                }
            }
        }
        callback.consume(new File(path));
    }
}
