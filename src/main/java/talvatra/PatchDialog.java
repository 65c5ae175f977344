/*
 * Dialog page that asks for a patch file path, diff options and a depth for a patch of local
 * changes. createContent builds the controls, prefills the path from the stored PatchSettings,
 * registers the path editor for validation and places everything in a grid. updateState loads the
 * saved diff options and resets the depth. commit copies the chosen depth, file and options into
 * fields, writes the file back to the settings and saves the options. Until commit runs,
 * getOutputFile, getDiffOptions and getDepth return null.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PatchDialog extends ViewMenuAction implements ValidatingPanel {
	/**
	 * Handed to the depth selector in createContent, after its control has been created.
	 */
	private final boolean wholeWorkingCopy;
	private final DiffOptionsPanel optionsPanel;
	private final PatchSettingsProvider patchContext;
	private ChangeKind4 selectedDepth;
	private File outputFile;
	private DiffOptions diffOptions;
	/**
	 * Stays null until createContent runs; validate and commit dereference it, so they must not be
	 * called before then.
	 */
	private FileChooserField fileChooser;
	private final DepthSelector depthSelector;

	public PatchDialog(boolean wholeWorkingCopy,
			@NotNull ActionContext context,
			@NotNull PatchSettingsProvider patchContext, ConfigurableSource source, DialogDisplayer uiContext) {
		super("Create patch file for local changes",
				"Select where to store the patch file and configure the patch options.",
				requireArguments(context, patchContext), uiContext);

		this.wholeWorkingCopy = wholeWorkingCopy;
		this.patchContext = patchContext;

		this.depthSelector = new DepthSelector(source);
		this.optionsPanel = new DiffOptionsPanel(patchContext);

		setTitle(PatchStrings.title());
		addPage(PatchStrings.helpTopic(), new PageFactory(PageFactory.MANUAL_URL));
	}

	public static FileChooserField createFileChooser(@NotNull UiContext uiContext,
			@NotNull Composite parentShell) {
		if (uiContext == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null",
					new Object[] { "0" }));
		}
		if (parentShell == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null",
					new Object[] { "1" }));
		}
		// The filter list offers .diff patch files and an all-files filter.
		ExtensionFilter diffFilter = new ExtensionFilter(
				"Patch File", "*.diff");

		FileTypeFilter allFilter = FileFilterFactory
				.createAllFilesFilter(Messages.allFilesLabel());

		return FileChooserField.create(
				PatchStrings.patchFileLabel(), FileFilterList.of(
						diffFilter, allFilter, null), uiContext,
				parentShell);
	}

	// Checks the @NotNull constructor arguments before the super constructor runs.
	@NotNull
	private static ActionContext requireArguments(ActionContext context, PatchSettingsProvider patchContext) {
		if (context == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null",
					new Object[] { "1" }));
		}
		if (patchContext == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null",
					new Object[] { "2" }));
		}
		return context;
	}

	@Override
	public void validate(@NotNull EditorEvent event) throws ValidationException {
		if (event == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null",
					new Object[] { "0" }));
		}
		// Only the file chooser's editor is registered with this panel, so an event from any other
		// source fails the precondition.
		Preconditions.check(event == this.fileChooser.getEditor());

		validateOutputFile(this.fileChooser);
	}

	/**
	 * Rejects, in order, a missing path, a relative path and a path that is a directory; for
	 * example "patch.diff" fails as relative before the directory check runs.
	 */
	public static void validateOutputFile(FileChooserField fileChooser)
			throws ValidationException {
		File file = fileChooser.getFile();

		if (file == null) {
			throw new ValidationException(
					"Please enter the file path where the patch should be stored.");
		}

		if (!file.isAbsolute()) {
			throw new ValidationException(
					"Please provide an absolute file path.");
		}

		if (FileChecker.isDirectory(file, true)) {
			throw new ValidationException(
					"The provided path is a directory.");
		}
	}

	@Override
	@NotNull
	protected Control createContent(@NotNull Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format(
					"Argument %s for @NotNull parameter must not be null",
					new Object[] { "0" }));
		}
		Composite composite = SwtUtil.createComposite(parent);

		this.fileChooser = createFileChooser(getUiContext(), composite);

		// Prefills the path from PatchSettings; when none is stored, the field stays empty.
		File initialFile = getTarget().getOutputFile();
		if (initialFile != null) {
			this.fileChooser.setFile(initialFile);
		}

		Control optionsControl = this.optionsPanel.createControl(null,
				composite);

		Control depthControl = this.depthSelector
				.createControl(null, composite);

		this.depthSelector.setWholeWorkingCopy(this.wholeWorkingCopy);

		getValidation().register(this.fileChooser.getEditor(), this);

		// All three controls share the inherited listener, so a change in any of them reaches the
		// same handler.
		this.fileChooser.addModifyListener(this.listener);
		this.depthSelector.addModifyListener(this.listener);
		this.optionsPanel.addModifyListener(this.listener);

		// Both axes get five tracks: the columns are preferred, gap, fill, gap, preferred, and the
		// rows are preferred, gap, preferred, section gap, preferred. The add calls below place
		// controls by these track indices, so the gap tracks stay empty.
		GridBuilder builder = GridBuilder.create(composite);
		builder.addPreferredColumn();

		builder.addColumnGap();
		builder.addFillColumn();

		builder.addColumnGap();
		builder.addPreferredColumn();
		builder.addPreferredRow();
		builder.addRowGap();
		builder.addPreferredRow();

		builder.addSectionGap();
		builder.addPreferredRow();

		builder.add(this.fileChooser.getEditor(), 0, 0);
		builder.add(this.fileChooser.getBrowseButton(), 0, 4);
		builder.add(optionsControl, 2, 0, 1, 5);
		builder.add(depthControl, 4, 0, 1, 5);

		if (composite == null) {
			throw new IllegalStateException(String.format(
					"@NotNull method must not return null", new Object[0]));
		}

		return composite;
	}

	@Override
	protected void updateState(boolean reverse) {
		this.optionsPanel.loadState();
		// Depth is not restored from saved state; every call sets it to INFINITY.
		this.depthSelector.setDepth(ChangeKind4.INFINITY);
	}

	@Override
	protected void commit() {
		// The fields are set before super.commit, so anything that call triggers already sees the
		// chosen values.
		this.selectedDepth = this.depthSelector.getDepth();

		this.outputFile = this.fileChooser.getFile();
		this.diffOptions = this.optionsPanel.getDiffOptions();

		// Storing the path lets the next createContent prefill it.
		getTarget().setOutputFile(this.outputFile);

		this.optionsPanel.saveState();
		super.commit();
	}

	@Nullable
	public File getOutputFile() {
		return this.outputFile;
	}

	public DiffOptions getDiffOptions() {
		return this.diffOptions;
	}

	/**
	 * A missing settings object ends in an exception rather than a null return; both createContent
	 * and commit depend on this.
	 */
	@NotNull
	private PatchSettings getTarget() {
		PatchSettings target = this.patchContext.getSettings();
		Preconditions.checkNotNull(target);
		assert target != null;

		if (target == null) {
			throw new IllegalStateException(String.format(
					"@NotNull method must not return null", new Object[0]));
		}

		return target;
	}

	public ChangeKind4 getDepth() {
		return this.selectedDepth;
	}
}
