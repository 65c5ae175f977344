/*
 * Advanced-tab options for a patch: an ignore-ancestry checkbox, diff options from
 * DiffOptionsPanel and a depth selector. The checkbox and depth selector exist only after
 * createControl, so the getters, loadState and reset all depend on it having run first. Diff
 * options are loaded by reset and saved by refresh through DiffOptionsPanel.
 */
package talvatra;

import org.apache.subversion.javahl.types.DiffOptions;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public final class PatchOptionsPanel {
	private final DiffOptionsPanel diffOptionsProvider;
	private final ConfigurableSource selection;
	private CheckBox ignoreAncestryCheck;
	private DepthSelector depthPanel;

	public PatchOptionsPanel(ConfigurableSource selection,
							 PatchSettingsProvider settingsProvider) {
		this.selection = selection;
		// The diff options panel exists from construction, unlike the checkbox and depth selector.
		this.diffOptionsProvider = new DiffOptionsPanel(settingsProvider);
	}

	/**
	 * The checkbox state feeds the spec's ignoreAncestry flag.
	 */
	public boolean isIgnoreAncestry() {
		return this.ignoreAncestryCheck.isSelected();
	}

	public ChangeKind4 getDepth() {
		return this.depthPanel.getDepth();
	}

	public DiffOptions getDiffOptions() {
		return this.diffOptionsProvider.getDiffOptions();
	}

	public Control createControl(Composite parent) {
		Composite middle = SwtUtil.newComposite(parent);

		ChoiceModel enabler = new ChoiceModel();
		this.ignoreAncestryCheck = new CheckBox(PatchLabels.getIgnoreAncestryLabel(), middle);
		this.depthPanel = new DepthSelector(this.selection);
		GridBuilder gb1 = GridBuilder.create(middle);

		gb1.begin();
		gb1.nextColumn();
		gb1.newRow();
		gb1.nextColumn();
		gb1.newRow();
		gb1.nextColumn();
		gb1.place(this.ignoreAncestryCheck, 0, 0);
		// Rows 0, 2 and 4 hold the checkbox, the diff options and the depth selector, and one
		// enabler model is shared by both sub-panels.
		gb1.place(this.diffOptionsProvider.createControl(enabler, middle), 2, 0);
		gb1.place(this.depthPanel.createControl(enabler, middle), 4, 0);

		return middle;
	}

	/**
	 * Registers all three controls with the given model; CreatePatchPage applies the model right
	 * after this call.
	 */
	public void loadState(OptionsModel fll) {
		this.ignoreAncestryCheck.load(fll);
		this.diffOptionsProvider.applyState(fll);
		this.depthPanel.getField().register(fll);
	}

	/**
	 * Clears the checkbox and sets depth to fully recursive, the selector's own default; the page
	 * calls this from updateState on every state refresh.
	 */
	public void reset() {
		this.ignoreAncestryCheck.setSelected(false);
		this.diffOptionsProvider.loadState();
		this.depthPanel.setDepth(ChangeKind4.INFINITY);
	}

	/**
	 * Only diff options are saved back here; the checkbox and depth are not, so reset restores
	 * them to fixed values rather than remembered ones.
	 */
	public void refresh() {
		this.diffOptionsProvider.saveState();
	}
}
