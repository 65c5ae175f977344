/*
 * Shows a dialog that collects a patch file path and two flags: ignore whitespace and reverse.
 * createContents builds a file chooser, pre-filled from the target settings' output file, and two
 * check boxes, and lays them out on a five-column grid. The chooser's editor is bound to validate,
 * which checks the entered path. save copies the widget values into plain fields, and callers read
 * those fields through the getters, so the getters only reflect what the last save captured.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ApplyPatchDialog extends ViewMenuAction implements ValidatingPanel {

	private final PatchSettings target;

	/**
	 * These three fields are written only by save, so read them through the getters after the
	 * dialog has been saved.
	 */
	private File patchFile;
	private boolean ignoreWhitespace;
	private boolean reverse;

	private FileField patchFileChooser;
	private CheckBox ignoreWhitespaceCheckBox;
	private CheckBox reverseCheckBox;

	public ApplyPatchDialog(@NotNull final ActionContext views, @NotNull final PatchSettings target, @NotNull final DialogDisplayer context) {
		super("Apply patch to working copy", "Select patch file and options.", views, context);
		this.target = target;
		updateState(PatchResources.isEnabled());
		getHeader().setImage(PatchResources.getImage());
	}

	@Override
	public void validate(@NotNull final EditorEvent event) throws ValidationException {
		// Only the chooser's editor is bound to this panel, so any other event source breaks that
		// assumption instead of being validated.
		Preconditions.assertTrue(event == patchFileChooser.getEditor());

		final File file = patchFileChooser.getFile();

		if (file == null)
			throw new ValidationException("Please enter the path of the patch file to apply.");

		if (!file.isAbsolute())
			throw new ValidationException("Please provide an absolute file path.");

		// The checks run in order: missing, then relative, then directory, and the first failure's
		// message is shown. For example, a relative path like "patches" gets the absolute-path
		// message even if it names a directory.
		if (FileChecker.isDirectory(file, true))
			throw new ValidationException("The provided path is a directory.");
	}

	@Override
	@NotNull
	protected Control createContents(@NotNull final Composite area) {
		final Composite composite = SwtUtil.createComposite(area);

		patchFileChooser = FileField.create("Patch File",
		                                    FileChooserFactory.create(new FileTypeFilter("Patch Files (*.diff, *.patch)",
		                                                                                 "*.diff;*.patch"),
		                                                              new FileDialogTitle("Select Patch File"),
		                                                              "Select Patch File"),
		                                    this, composite);
		patchFileChooser.setFile(target.getOutputFile());

		ignoreWhitespaceCheckBox = new CheckBox("Ignore whitespace (when attempting to identify patch context)", composite);
		reverseCheckBox = new CheckBox("Reverse (input patch instructions)", composite);

		// The chooser must exist before it is bound, because the binding routes its edits to
		// validate.
		getFieldBinder().bind(patchFileChooser.getEditor(), this);

		patchFileChooser.addChangeListener(this.listener);
		ignoreWhitespaceCheckBox.addListener(this.listener);
		reverseCheckBox.addListener(this.listener);

		// The columns are: 0 preferred width, 1 gap, 2 fill, 3 gap, 4 preferred width for the
		// browse button. The check boxes below span all five columns from column 0.
		final GridBuilder gridBuilder = GridBuilder.create(composite);
		gridBuilder.addPreferredColumn();
		gridBuilder.addGapColumn();
		gridBuilder.addFillColumn();

		gridBuilder.addGapColumn();

		gridBuilder.addPreferredColumn();
		gridBuilder.addRow();
		gridBuilder.addEditor(patchFileChooser.getEditor(), 0, 0);
		gridBuilder.add(patchFileChooser.getBrowseButton(), 0, 4);

		gridBuilder.addGapRow();
		gridBuilder.addSpanning(ignoreWhitespaceCheckBox.getControl(), gridBuilder.addRow(), 0, 1, 5);

		gridBuilder.addGapRow();
		gridBuilder.addSpanning(reverseCheckBox.getControl(), gridBuilder.addRow(), 0, 1, 5);

		return composite;
	}

	/**
	 * This does nothing here, so the constructor's call with PatchResources.isEnabled() has no
	 * effect in this class.
	 */
	@Override
	protected void updateState(final boolean enabled) {
	}

	@Override
	protected void save() {
		// The widget values are captured before delegating to super.save, so the fields are
		// already set when the base save runs.
		patchFile = patchFileChooser.getFile();
		ignoreWhitespace = ignoreWhitespaceCheckBox.isSelected();
		reverse = reverseCheckBox.isSelected();
		super.save();
	}

	@NotNull
	public File getPatchFile() {
		return patchFile;
	}

	public boolean isIgnoreWhitespace() {
		return ignoreWhitespace;
	}

	public boolean isReverse() {
		return reverse;
	}
}
