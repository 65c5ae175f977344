/*
 * Provides the dialog that asks for a relative directory path and whether to schedule the new
 * directory for addition. createDialogArea builds a path field, a checkbox and an example hint. It
 * registers this dialog as the path field's validator and attaches the change listener to both
 * controls. validate rejects path text that parsePath cannot turn into a non-empty RepoPath. onOk
 * copies the parsed path and the checkbox state into fields, which CreateDirectoryJob reads
 * afterward through getDirectory and isAddToRepository.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CreateDirectoryDialog extends MultiEditorDialog implements ValidatingPanel {
    private TextField pathField;
    private CheckBox    addCheckBox;
    private RepoPath    selectedDirectory;
    private boolean     addToRepository;

    public CreateDirectoryDialog(@NotNull DialogDisplayer displayer) {
        super(268437616, CreateDirectoryTexts.getDescription(), CreateDirectoryTexts.getHelpText(),
                Icons.newDirectory(), displayer);
        setOkButtonText(CreateDirectoryTexts.getTitle());
        getTitleBar().setText(CreateDirectoryTexts.getDialogTitle());
    }

    @Override
    public void validate(@NotNull EditorEvent value) throws ValidationException {
        // Only the path field is checked; events from other editors pass. Null text fails without
        // a message, while unparseable or empty text fails with a prompt.
        if (value == pathField) {
            String text = getPathText();
            if (text == null) {
                throw new ValidationException();
            }
            if (CreateDirectoryAction2.parsePath(text) == null)
                throw new ValidationException("Please enter a valid directory path.");
        }
    }

    @Override
    @NotNull
    protected Control createDialogArea(@NotNull Composite composite) {
        Composite panel = SwtUtil.createComposite(composite);

        pathField = TextFields.create(CreateDirectoryTexts.getNameLabel(), panel);
        addCheckBox = new CheckBox(CreateDirectoryTexts.getAddLabel(), panel);
        // The checkbox starts ticked, so new directories are scheduled for addition unless the
        // user clears it.
        addCheckBox.setSelected(true);
        // Registering the validator makes validate run for the path field, and the shared change
        // listener reacts to edits in either control.
        getPanels().addValidator(pathField, this);
        pathField.addListener(this.changeListener);
        addCheckBox.addListener(this.changeListener);

        GridBuilder grid = GridBuilder.create(panel);
        grid.startRow();
        grid.expandHorizontal();
        grid.endRow();

        grid.spacer();
        grid.gap();
        grid.spacer();

        grid.gap();
        grid.spacer();

        grid.place(pathField, 0, 0);

        grid.place(
                HintLabel.create(CreateDirectoryTexts.getExampleText(), Environment.getDisplay()
                        .getFont(), panel), 2, 2);
        // The checkbox spans three columns in a row below the path field and the hint.
        grid.placeSpanning(addCheckBox, 4, 0, 1, 3);

        return panel;
    }

    @Override
    protected void onOk() {
        // The path is parsed again from the normalized text, and both values are stored before
        // super.onOk, so they are in place before the dialog finishes closing.
        selectedDirectory = CreateDirectoryAction2.parsePath(getPathText());
        addToRepository = addCheckBox.isSelected();
        super.onOk();
    }

    /**
     * Stays null until OK is pressed.
     */
    @Nullable
    public RepoPath getDirectory() {
        return selectedDirectory;
    }

    public boolean isAddToRepository() {
        return addToRepository;
    }

    private String getPathText() {
        // Backslashes become forward slashes before parsing, so "dir\sub" is treated as "dir/sub".
        // A null field text yields null.
        return pathField.getText() != null ? pathField.getText()
                .replace('\\', '/') : null;
    }
}
