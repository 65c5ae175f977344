/*
 * Builds and drives the from/to URL and revision fields of the patch page, plus a History
 * drop-down of recently used location pairs. createControl must run first because it creates every
 * field. setSources then fills the history menu and base locations, and bindTo and loadState wire
 * the fields to the page. buildSpec turns the resolved fields into a PatchSpec and adds the pair
 * to the settings history, while validate rejects a pair whose path and revision are both
 * identical.
 */
package talvatra;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.Nullable;

public final class PatchUrlsSelector {
	private final RepositoryFormatter repositoryFormatter;
	private final ViewContext2 svnContext;
	private final RepositoryContext3 historyProvider;
	private final DialogDisplayer dialogContext;
	private DropDown historyDropDown;
	private Button historyButton;
	private ComparePanel fromUrlField;
	private RevisionEditor fromRevisionField;
	private ComparePanel toUrlField;
	private RevisionEditor toRevisionField;
	/**
	 * Set only by setSources, and buildSpec writes history into it, so setSources must run before
	 * buildSpec.
	 */
	private PatchSettings settings;

	public PatchUrlsSelector(ViewContext2 svnContext,
							 RepositoryContext3 historyProvider,
							 DialogDisplayer dialogContext) {
		this.svnContext = svnContext;
		this.historyProvider = historyProvider;
		this.dialogContext = dialogContext;
		this.repositoryFormatter = svnContext.getRepository().getFormatter();
	}

	public void setSource(SelectionItem item, boolean mustPointToFiles, PatchSettings settings) {
		// Both ends start from the same item, so they begin identical until the user changes a URL
		// or revision.
		this.setSources(item, item, mustPointToFiles, settings);
	}

	public void setSources(@Nullable SelectionItem fromItem, @Nullable SelectionItem toItem, boolean mustPointToFiles,
						   PatchSettings settings) {
		this.settings = settings;
		// The history menu is rebuilt from the given settings on every call.
		this.fillHistoryMenu(settings);
		this.fromUrlField.setFilter(this.repositoryFormatter);
		if (fromItem != null) {
			this.fromUrlField.setBaseLocation(fromItem.getUrl());
		}

		this.toUrlField.setFilter(this.repositoryFormatter);
		if (toItem != null) {
			this.toUrlField.setBaseLocation(toItem.getUrl());
		}

		// With mustPointToFiles false, both flags are true. With it true, a flag is true only when
		// the item is a PathNode or an Entry respectively, so a null item gives false for both.
		this.fromUrlField.setFlags(!mustPointToFiles || fromItem instanceof PathNode,
				!mustPointToFiles || fromItem instanceof Entry);
		this.toUrlField.setFlags(!mustPointToFiles || toItem instanceof PathNode,
				!mustPointToFiles || toItem instanceof Entry);
	}

	public void bindTo(FieldBinder binder) {
		this.fromRevisionField.bind(binder);
		this.toRevisionField.bind(binder);
		this.fromUrlField.applyTo(binder);
		this.toUrlField.applyTo(binder);
	}

	public Control createControl(ChoiceModel enabler, Composite parent) {
		Composite middle = SwtUtil.newComposite(parent);

		this.fromUrlField = new ComparePanel(PatchLabels
				.getFromUrlLabel(), middle, this.svnContext, this.dialogContext, true, true);
		final Control fromButton = this.fromUrlField.createControl(middle);
		this.fromUrlField.setFilter(this.repositoryFormatter);
		// The from field uses the stock RevisionBrowser.open, while the to field goes through
		// createRevisionField, which also links its revision to the URL field.
		this.fromRevisionField = RevisionBrowser.open(PatchLabels
				.getRevisionLabel(), this.fromUrlField, this.historyProvider, this.dialogContext, middle, "from");

		this.toUrlField = new ComparePanel(PatchLabels
				.getToUrlLabel(), middle, this.svnContext, this.dialogContext, true, true
		);

		final Control button = this.toUrlField.createControl(middle);
		this.toUrlField.setFilter(this.repositoryFormatter);
		this.toRevisionField = createRevisionField(this.toUrlField,
				this.historyProvider, this.dialogContext, middle);
		this.historyDropDown = new DropDown("History");
		this.historyButton = this.historyDropDown.createControl(middle);

		GridBuilder gb = GridBuilder.create(middle);

		gb.newRow(0, enabler);
		gb.sectionBreak();
		gb.begin();
		gb.sectionBreak();
		gb.separator();
		gb.sectionBreak();
		gb.separator();
		// The history button shares the from row, at column 6 after the from browse button at 4,
		// and each revision field spans three columns in the row under its URL.
		gb.place(this.fromUrlField.getEditor(), gb.nextColumn(), 0);
		gb.place(fromButton, gb.labelColumn(), 4);
		gb.place(this.historyButton, gb.labelColumn(), 6);
		gb.newRow();
		gb.placeSpanned(this.fromRevisionField, gb.nextColumn(), 0, 1, 3);
		gb.endSection();
		gb.place(this.toUrlField.getEditor(), gb.nextColumn(), 0);
		gb.place(button, gb.labelColumn(), 4);
		gb.newRow();
		gb.placeSpanned(this.toRevisionField, gb.nextColumn(), 0, 1, 3);

		return middle;
	}

	public void loadState(OptionsModel fll) {
		this.fromUrlField.attachToPanel(fll);
		this.fromRevisionField.populate(fll);
		this.toUrlField.attachToPanel(fll);
		this.toRevisionField.populate(fll);
	}

	public PatchSpec buildSpec(boolean ignoreAncestry, ChangeKind4 depth) {
		// Both fields must resolve to an item with a path; otherwise Preconditions.check fails and
		// no spec is built.
		RevisionedItem fromItem = (RevisionedItem) Preconditions
				.check(this.fromUrlField.tryResolveTarget(false));

		RevisionedItem toItem = (RevisionedItem) Preconditions
				.check(this.toUrlField.tryResolveTarget(false));

		SvnUrl loc1 = (SvnUrl) Preconditions.check(fromItem.getPath());
		Long rev1 = this.fromRevisionField.getRevision();
		SvnUrl loc2 = (SvnUrl) Preconditions.check(toItem.getPath());
		Long rev2 = this.toRevisionField.getRevision();
		// Only the URLs are remembered; revisions are not part of a history entry.
		PatchSourceLocations locations = PatchSourceLocations.of(loc1, loc2);

		this.settings.addLastSource(locations);

		return new PatchSpec(loc1, rev1, loc2, rev2, depth,
				ignoreAncestry);
	}

	public void refreshRevisions(boolean forceUpdate) {
		if (forceUpdate) {
			// Without forceUpdate, the revision fields keep their values.
			this.fromRevisionField.reset();
			this.toRevisionField.reset();
		}
	}

	public void validate()
			throws ValidationException {
		final RevisionedItem fromItem = this.fromUrlField.tryResolveTarget(false);
		final RevisionedItem toItem = this.toUrlField.tryResolveTarget(false);

		// Unresolved fields are not reported here; the check applies only once both ends resolve.
		if (fromItem == null || toItem == null) {
			return;
		}

		if (!Objects.equals(fromItem.getPath(), toItem.getPath())) {
			return;
		}

		// For example, the same path at revisions 5 and 5, or with both revisions null, throws,
		// while the same path at 5 and 6 passes.
		if (!Objects.equals(this.fromRevisionField.getRevision(), this.toRevisionField.getRevision())) {
			return;
		}

		throw new ValidationException("Please provide different source and target path and revision.");
	}

	private void fillHistoryMenu(PatchSettings settings) {
		// This reads historyButton's shell, so createControl must have run before setSources.
		SubmenuBuilder menuBuilder = new SubmenuBuilder(false, this.historyButton.getShell());

		for (PatchSourceLocations locations : (List<PatchSourceLocations>) settings.getLastSources()) {
			final LastSourceMenuItem item = LastSourceMenuItem.create(locations, this.fromUrlField,
					this.toUrlField, this.repositoryFormatter);

			// Entries lacking a location produce no item and are left out of the menu.
			if (item != null) {
				menuBuilder.add(item);
			}
		}

		final Menu menu = menuBuilder.build();

		this.historyDropDown.setMenu(menu != null ? menu : null);
	}

	private RevisionEditor createRevisionField(ComparePanel urlField, RepositoryContext3 historyProvider,
			DialogDisplayer dialogContext, Composite composite) {
		// Without a session, the plain RevisionUrlFormatter is used; with one, formatting follows
		// its layouts.
		LayoutRegistry layoutRegistry = historyProvider.getSession();
		UrlFormatter formatter = layoutRegistry != null ? new LayoutUrlFormatter(layoutRegistry.getLayouts()):
				RevisionUrlFormatter.INSTANCE;

		// The adapter lets the revision browser read the URL field's current target each time it
		// is asked.
		RevisionBrowser browser = RevisionBrowser.createDialog(
				new PatchSourceAdapter(this, urlField, layoutRegistry, formatter, historyProvider),
				historyProvider,
				dialogContext,
				null);

		// The label and the "to" key are fixed, so this helper serves only the to field.
		RevisionEditor revisionField = RevisionEditor.createWithListener(PatchLabels.getToRevisionLabel(),
				browser,
				composite,
				"to");

		// The revision field and the URL field's chooser model are linked both ways through
		// BidirectionalLinker.
		BidirectionalLinker.link(new RevisionValueAdapter(revisionField),
				new UrlChooserModel(urlField, urlField.getEditor()), true);

		return revisionField;
	}
}
