/*
 * Opens the patch-creation page from an action. It uses up to the first two selected items as the
 * initial source and target. It then hands the page a CreatePatchJob, which later reads the
 * request and output file that the page stores when it saves.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class CreatePatchAction extends BaseAction {
	private final PatchSettingsProvider settingsProvider;
	private final ViewContext2 svnContext;
	private final RepositoryContext3 historyProvider;
	private final ConfigurableSource selection;
	final ActionContext pageContext;

	public CreatePatchAction(@NotNull ActionState actionState,
			PatchSettingsProvider settingsProvider, ViewContext2 svnContext,
			RepositoryContext3 historyProvider, ConfigurableSource selection,
			@NotNull ActionContext pageContext) {
		super(actionState);

		this.settingsProvider = settingsProvider;
		this.svnContext = svnContext;
		this.historyProvider = historyProvider;
		this.selection = selection;
		this.pageContext = pageContext;
		this.initialize();
	}

	@Override
	protected void perform(@NotNull ActionState state) {
		DialogDisplayer window = this.pageContext.getTree();
		SelectionItem source = null;
		SelectionItem target = null;

		// With no page state, both items stay null, and setSources then leaves both URL fields'
		// base locations untouched.
		if (this.pageContext.getState() != null) {
			final java.util.List items = this.pageContext.getSelection().getAllItems(false);
			// The selection may hold any number of items, but only the first two are used and a
			// missing one becomes null. For example, one selected item gives that item as source
			// and a null target.
			final Hit pathPair = new Hit(items.size() > 0 ? items.get(0) : null,
					items.size() > 1 ? items.get(1) : null);

			source = (SelectionItem) pathPair.getLeft();
			target = (SelectionItem) pathPair.getRight();
		}

		CreatePatchPage page = new CreatePatchPage(source, target,
				this.pageContext, this.settingsProvider, this.selection,
				this.svnContext, this.historyProvider, window);

		// The job keeps this action for its page context and keeps the page so it can read what
		// save() stored.
		page.show(new CreatePatchJob(this, page));
	}
}
