/*
 * Holds the export choices in fields, shows them in widgets, and copies the widgets back into the
 * fields only when the user accepts. The constructor seeds the fields from the last export and
 * createDialogArea builds the widgets from them. validate checks the output and style sheet files
 * whenever a chooser or the format changes. onOk writes the widget state back, so the getters
 * return it after the dialog closes; after a cancel they still return the seeded values.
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

/** Asks how log entries are exported: to which file, in which format (XML, HTML, plain text, or XML transformed by a style sheet of the user's), whether only the selected entries and whether with their child entries. The choices can be read once the dialog was accepted. */
public final class ExportDialog extends DialogBase {

    /**
     * The order of the radio buttons in the format group.
     */
    private static final ExportFormat[] FORMATS = {ExportFormat.XML, ExportFormat.HTML, ExportFormat.TEXT, ExportFormat.XSLT};

    private File outputFile;
    private ExportFormat format;
    private File styleSheetFile;
    private boolean includeChildren;
    private boolean useSelection;
    private final boolean selectionAvailable;

    private FileChooser outputChooser;
    private RadioGroup formatGroup;
    private FileChooser styleSheetChooser;
    private CheckBox selectionCheckBox;
    private CheckBox childrenCheckBox;

    /** Starts with the choices of the last export; the selection option is offered only when selectionAvailable. */
    public ExportDialog(@Nullable File outputFile, boolean includeChildren, @Nullable ExportFormat format, @Nullable File styleSheetFile,
                        boolean selectionAvailable, @Nullable DialogDisplayer owner) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Export the log entries to a file.", null, null, owner);
        setTitle("Export");
        getOkButton().setText("Export");
        this.outputFile = outputFile;
        this.includeChildren = includeChildren;
        // A missing format falls back to XML, which keeps getFormat non-null.
        this.format = format != null ? format : ExportFormat.XML;
        this.styleSheetFile = styleSheetFile;
        this.selectionAvailable = selectionAvailable;
        // The selection option starts ticked whenever it is offered.
        this.useSelection = selectionAvailable;
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(2, false));

        outputChooser = FileChooser.create("Output file:", FileDialogOptions.create(new FilterEntry("Export files", "*.xml;*.html;*.txt"), "Export", null), null, panel);
        outputChooser.setFile(outputFile);
        outputChooser.getField().getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        outputChooser.addListener(listener);

        formatGroup = RadioGroup.create("Format:", panel);
        for (ExportFormat each : FORMATS) {
            formatGroup.add(each.getName(), each);
        }
        // The selection is set before the listener is added, so the listener, which uses
        // styleSheetChooser, cannot run before that chooser is created below.
        formatGroup.setSelection(format);
        formatGroup.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        formatGroup.addListener(event -> {
            styleSheetChooser.setEnabled(formatGroup.getSelection() == ExportFormat.XSLT);
            validate();
        });

        styleSheetChooser = FileChooser.create("Style sheet:", FileDialogOptions.create(new FilterEntry("XSL style sheets", "*.xsl;*.xslt"), "Style Sheet", null), null, panel);
        styleSheetChooser.setFile(styleSheetFile);
        styleSheetChooser.getField().getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The style sheet chooser starts enabled only for the transformed format, as the format
        // listener keeps it on later changes.
        styleSheetChooser.setEnabled(format == ExportFormat.XSLT);
        styleSheetChooser.addListener(listener);

        selectionCheckBox = new CheckBox("Export only the selected entries", panel);
        selectionCheckBox.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        selectionCheckBox.setSelected(useSelection);
        selectionCheckBox.setEnabled(selectionAvailable);

        childrenCheckBox = new CheckBox("Include child entries", panel);
        childrenCheckBox.getControl().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        childrenCheckBox.setSelected(includeChildren);
        return panel;
    }

    /** OK needs an absolute output file, and a style sheet file for the transformed format. */
    @Override
    protected void validate() {
        // Until createDialogArea has built the widgets there is nothing to check.
        if (outputChooser == null) {
            return;
        }
        File output = outputChooser.getFile();
        String error = null;
        // A relative name such as out.xml, no file at all, or an existing directory fails; the
        // output file itself need not exist yet.
        if (output == null || !output.isAbsolute() || output.isDirectory()) {
            error = "Please specify the absolute path of the output file.";
        } else if (formatGroup.getSelection() == ExportFormat.XSLT
                && (styleSheetChooser.getFile() == null || !styleSheetChooser.getFile().isFile())) {
            error = "Please specify an existing style sheet file.";
        }
        // The status gets the message of the first failing check, and its flag is true only when
        // every check passed.
        updateStatus(error, error == null);
    }

    @Override
    protected void onOk() {
        outputFile = outputChooser.getFile();
        format = (ExportFormat) formatGroup.getSelection();
        // The style sheet is stored whatever format was chosen.
        styleSheetFile = styleSheetChooser.getFile();
        useSelection = selectionCheckBox.isSelected();
        includeChildren = childrenCheckBox.isSelected();
        // The fields are written before the base class's OK handling runs.
        super.onOk();
    }

    @Nullable
    public File getOutputFile() {
        return outputFile;
    }

    @NotNull
    public ExportFormat getFormat() {
        return format;
    }

    @Nullable
    public File getStyleSheetFile() {
        return styleSheetFile;
    }

    public boolean isUseSelection() {
        return useSelection;
    }

    public boolean isIncludeChildren() {
        return includeChildren;
    }
}
