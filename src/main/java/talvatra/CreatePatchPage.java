/*
 * Dialog page that diffs two repository locations or commits into a patch file. The Basic tab
 * holds the from/to URL and revision fields from PatchUrlsSelector plus an output file chooser,
 * and the Advanced tab holds PatchOptionsPanel. createControl builds both tabs, binds the fields,
 * and then loads and applies options state. save() turns the current field values into a
 * PatchRequest and an output file, records them in PatchSettings, and exposes them through the
 * getters that CreatePatchJob reads.
 */
package talvatra;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CreatePatchPage extends ViewMenuAction implements ValidatingPanel {
	private final PatchUrlsSelector urlsSelector;
	private final PatchOptionsPanel optionsPanel;
	private final SelectionItem initialSource;
	private final SelectionItem initialTarget;
	private final PatchSettingsProvider settingsProvider;
	private FileChooserField fileChooser;
	private PatchRequest request;
	private File outputFile;

	public CreatePatchPage(
			SelectionItem initialSource,
			SelectionItem initialTarget,
			@NotNull ActionContext context,
			@NotNull PatchSettingsProvider settingsProvider,
			ConfigurableSource selection,
			ViewContext2 svnContext,
			RepositoryContext3 historyProvider,
			DialogDisplayer dialogDisplayer) {
		super(
				"Create patch file between different file/repository locations or commits",
				"Select the two different file/repository locations or commits and select the file where the patch should be stored.",
				context, dialogDisplayer);

		this.initialSource = initialSource;
		this.initialTarget = initialTarget;
		this.settingsProvider = settingsProvider;
		this.urlsSelector = new PatchUrlsSelector(svnContext, historyProvider, dialogDisplayer);
		this.optionsPanel = new PatchOptionsPanel(selection, settingsProvider);
	}

	@Override
	public void validate(@NotNull EditorEvent event)
			throws ValidationException {
		// Only the file chooser's editor is bound to this page in bindTo, so an event from any
		// other source fails the precondition.
		Preconditions.check(event == this.fileChooser.getEditor());
		PatchDialog.validateOutputFile(this.fileChooser);
	}

	@Override
	protected void updateState(boolean forceUpdate) {
		// Revisions are cleared only on a forced update, but the options panel is reset on every
		// call, back to an unchecked box and infinite depth.
		this.urlsSelector.refreshRevisions(forceUpdate);
		this.optionsPanel.reset();
	}

	@Override
	@NotNull
	protected Control createControl(@NotNull Composite parent) {
		TabHolder tabHolder = new TabHolder(parent);

		// This must run before bindTo and the options loading below, because it creates the file
		// chooser that both use.
		this.createBasicTab(tabHolder.add("Basic"));
		this.optionsPanel.createControl(tabHolder.add("Advanced"));

		this.bindTo(this.getBinder());
		// Two separate options models are used: the first covers the URL, revision and file
		// fields, and the second only the advanced options. Each is applied as soon as it is
		// filled.
		OptionsModel fll1 = OptionsModel.create();

		this.urlsSelector.loadState(fll1);
		this.fileChooser.getEditor().applyOptions(fll1);
		fll1.apply();
		OptionsModel fll2 = OptionsModel.create();

		this.optionsPanel.loadState(fll2);
		fll2.apply();

		final Control control = tabHolder.build();
		return control;
	}

	@Override
	protected void save() {
		// buildSpec also adds the chosen location pair to the settings history, so each save
		// updates the recent-pairs list as well as building the request.
		this.request = new PatchRequest(this.urlsSelector.buildSpec(this.optionsPanel.isIgnoreAncestry(),
						this.optionsPanel.getDepth()),
						this.optionsPanel.getDiffOptions());
		this.outputFile = this.fileChooser.getFile();
		this.optionsPanel.refresh();
		// Storing the file in settings lets createBasicTab prefill the chooser the next time the
		// page is built.
		this.getSettings().setOutputFile(this.outputFile);

		super.save();
	}

	public PatchRequest getRequest() {
		return this.request;
	}

	@Nullable
	public File getOutputFile() {
		return this.outputFile;
	}

	private void createBasicTab(Composite composite) {
		Composite middle = SwtUtil.newComposite(composite);
		ChoiceModel enabler = new ChoiceModel();

		Control control = this.urlsSelector.createControl(enabler, middle);

		// This needs the URL fields and history button that createControl just made. Passing false
		// for mustPointToFiles makes both setFlags arguments true whatever the item types are.
		this.urlsSelector.setSources(this.initialSource,
				this.initialTarget,
				false,
				this.settingsProvider.getSettings());

		this.fileChooser = PatchDialog.createFileChooser(this.getDialogContext(), middle);
		File outputFile = this.getSettings().getOutputFile();

		// A null stored file leaves the chooser at whatever createFileChooser set.
		if (outputFile != null) {
			this.fileChooser.setFile(outputFile);
		}

		GridBuilder gb = GridBuilder.create(middle);

		gb.newRow(0, enabler);
		gb.sectionBreak();
		gb.begin();
		gb.sectionBreak();
		gb.separator();
		gb.nextColumn();
		gb.endSection();
		gb.nextColumn();
		gb.placeSpanned(control, 0, 0, 1, 5);
		gb.place(this.fileChooser.getEditor(), 2, 0);
		gb.place(this.fileChooser.getBrowseButton(), 2, 4);
	}

	private void bindTo(FieldBinder binder) {
		this.urlsSelector.bindTo(binder);
		binder.bind(this.fileChooser.getEditor(), this);
		this.fileChooser.addModifyListener(this.listener);
	}

	@NotNull
	private PatchSettings getSettings() {
		final PatchSettings settings = (PatchSettings) Preconditions.check(this.settingsProvider.getSettings());
		return settings;
	}
}
