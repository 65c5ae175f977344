package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled path field with a button that picks the file in a file dialog. */
public final class FileField {
    private final TextField editor;
    private final Button browseButton;

    private FileField(@NotNull String label, @NotNull FileChooserFactory chooser, @NotNull DialogDisplayer parent, @NotNull Composite composite) {
        editor = TextField.create(label, composite);
        browseButton = new Button(composite, SWT.PUSH);
        browseButton.setText("...");
        browseButton.setToolTipText(chooser.getButtonTooltip());
        browseButton.addListener(SWT.Selection, event -> {
            // Opens over the parent's shell, or the field's own shell while the parent has none;
            // the current path is the starting point.
            File chosen = chooser.choose(parent.getShell() != null ? parent.getShell() : composite.getShell(), getFile());
            // null from the chooser leaves the field unchanged.
            if (chosen != null) {
                setFile(chosen);
            }
        });
    }

    @NotNull
    public static FileField create(@NotNull String label, @NotNull FileChooserFactory chooser, @NotNull DialogDisplayer parent, @NotNull Composite composite) {
        return new FileField(label, chooser, parent, composite);
    }

    /** The text field holding the path. */
    @NotNull
    public TextField getEditor() {
        return editor;
    }

    @NotNull
    public Button getBrowseButton() {
        return browseButton;
    }

    /** The file the field names, or null while it is empty. */
    @Nullable
    public File getFile() {
        String path = editor.getText();
        // Blank text means no file; surrounding spaces are dropped, so " a.txt " names a.txt.
        return path == null || path.trim().isEmpty() ? null : new File(path.trim());
    }

    public void setFile(@Nullable File file) {
        // null clears the field; a relative file is stored as its absolute path.
        editor.setText(file != null ? file.getAbsolutePath() : "");
    }

    /** Tells the listener about each change of the path. */
    public void addChangeListener(@NotNull EditorListener listener) {
        editor.addListener(listener);
    }
}
