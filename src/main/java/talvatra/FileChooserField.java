/*
 * Pairs a path text field with a Browse button on one parent. Pressing the button opens a save
 * dialog over the context's shell, lets the filter list set it up, starts it at the file in the
 * field and puts the chosen path back into the field through setFile; getFile reads the field back
 * as a trimmed File.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled path field with a Browse button that picks a file to write through a save dialog. */
public final class FileChooserField {
    @NotNull
    private final TextField editor;
    @NotNull
    private final Button browseButton;
    @NotNull
    private final FileFilterList filters;
    @NotNull
    private final UiContext uiContext;

    /**
     * The field's controls are created on the parent before the button, so the parent's layout
     * places the button after them.
     */
    private FileChooserField(@NotNull String label, @NotNull FileFilterList filters, @NotNull UiContext uiContext, @NotNull Composite parent) {
        this.filters = filters;
        this.uiContext = uiContext;
        editor = TextField.create(label, parent);
        browseButton = new Button(parent, SWT.PUSH);
        browseButton.setText(Localizer.localize("Browse..."));
        browseButton.addListener(SWT.Selection, event -> browse());
    }

    @NotNull
    public static FileChooserField create(@NotNull String label, @NotNull FileFilterList filters, @NotNull UiContext uiContext, @NotNull Composite parent) {
        return new FileChooserField(label, filters, uiContext, parent);
    }

    /** The path field, to place and to validate. */
    @NotNull
    public TextField getEditor() {
        return editor;
    }

    @NotNull
    public Button getBrowseButton() {
        return browseButton;
    }

    /** The file entered, or null when the field is empty. */
    @Nullable
    public File getFile() {
        String text = editor.getTextOrNull();
        // Whitespace-only text counts as empty, and the path is trimmed: "  out.txt " gives the
        // file out.txt.
        return text != null && !text.trim().isEmpty() ? new File(text.trim()) : null;
    }

    public void setFile(@Nullable File file) {
        editor.setText(file != null ? file.getPath() : null);
    }

    /** Tells the listener about each change of the path. */
    public void addModifyListener(@NotNull EditorListener listener) {
        editor.addListener(listener);
    }

    private void browse() {
        // When the context has no shell, the dialog opens over the button's shell instead.
        Shell shell = uiContext.getShell();
        FileDialog dialog = new FileDialog(shell != null ? shell : browseButton.getShell(), SWT.SAVE);
        filters.apply(dialog);
        File current = getFile();
        if (current != null) {
            // getParent is null for a bare name such as out.txt, and that null is passed on as the
            // filter path.
            dialog.setFilterPath(current.getParent());
            dialog.setFileName(current.getName());
        }
        String chosen = dialog.open();
        // A null result means the dialog was cancelled, and the field keeps its text.
        if (chosen != null) {
            setFile(new File(chosen));
        }
    }
}
