/*
 * Asks for a local file to save a repository file to and whether to open it afterwards.
 * createDialogArea builds a file chooser prefilled with the initial path and a check box below it.
 * save checks the entered file and only then copies the file and the box's state into fields, so
 * callers read the results from the dialog rather than from its widgets.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks where to save a file of the repository: a local file path, with a browse button, and
 * whether the saved file is opened afterwards.
 */
public final class TargetFileDialog extends BaseDialog {
    private final String initialPath;
    private FileChooserField fileField;
    private CheckBox optionBox;
    @Nullable
    private File selectedFile;
    private boolean optionSelected;

    public TargetFileDialog(@NotNull String initialPath, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Save the file as it is at the browsed revision.", null, owner);
        this.initialPath = initialPath;
        setTitle("Save As");
        getButtonBar().setOkText("Save");
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        fileField = FileChooserField.create("File:", FileFilterList.of(), this, area);
        fileField.getEditor().getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        fileField.setFile(new File(initialPath));
        optionBox = new CheckBox("Open the file after saving", area);
        optionBox.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        // On every edit the dialog status is recomputed, with the flag true only while the field
        // yields a file.
        fileField.addModifyListener(event -> updateStatus(null, fileField.getFile() != null));
        return area;
    }

    @Override
    protected void save() {
        File file = fileField.getFile();
        // Returning before super.save keeps the dialog open with the error shown; the results stay
        // unset.
        if (file == null) {
            setErrorMessage("Please enter the file to save to.");
            return;
        }
        // A path naming an existing directory is refused the same way; a path that does not exist
        // yet passes.
        if (file.isDirectory()) {
            setErrorMessage(file + " is a directory.");
            return;
        }
        // Both results are copied from the widgets before super.save, so they can be read without
        // the widgets.
        selectedFile = file;
        optionSelected = optionBox.isSelected();
        super.save();
    }

    /** The file the user chose, or null when the dialog was cancelled. */
    @Nullable
    public File getSelectedFile() {
        return selectedFile;
    }

    public boolean isOptionSelected() {
        return optionSelected;
    }
}
