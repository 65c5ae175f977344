/*
 * Adapts one URL field of the patch selector for the revision browser. It resolves the field's
 * current target, maps that to a repository URL through the layout registry when one exists, and
 * looks up layout mappings. A lookup that cannot resolve returns null instead of throwing.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

class PatchSourceAdapter implements WorkspaceAccessor {
	final ComparePanel urlField;
	final LayoutRegistry repository;
	final UrlFormatter selectionSource;
	final RepositoryContext3 historyProvider;
	final PatchUrlsSelector owner;

	PatchSourceAdapter(PatchUrlsSelector urlsSelector, ComparePanel urlField,
			LayoutRegistry src,
			UrlFormatter formatter,
			RepositoryContext3 historyProvider) {
		this.owner = urlsSelector;
		this.urlField = urlField;
		this.repository = src;
		this.selectionSource = formatter;
		this.historyProvider = historyProvider;
	}

	@Override
	public RevisionedItem getLogEntries() {
		try {
			// If the field value cannot be resolved, the result is null rather than a
			// ConfigException passed up to the caller.
			return this.urlField.requireTarget(false);
		} catch (ConfigException ex) {
			return null;
		}
	}

	@Override
	public SvnUrl getPath() {
		final RevisionedItem revisionedItem = this.getLogEntries();

		// Null when there is no layout registry or the field does not resolve.
		return this.repository != null && revisionedItem != null ? this.repository
				.toRepositoryUrl(revisionedItem.getPath()) : null;
	}

	@Override
	public UrlFormatter getRepositoryRoot() {
		return this.selectionSource;
	}

	@Override
	@Nullable
	public LogMessageHandler getLogMessageHandler() {
		return this.historyProvider.getAuth().getHandler();
	}

	@Override
	public LayoutMapping getTree(SvnUrl loc) {
		// Each lookup passes true to find, and a missing registry or entry gives null.
		LayoutEntry entry = this.repository != null ? this.repository.getLayouts()
				.find(loc, true) : null;

		return entry != null ? entry.getMapping() : null;
	}
}
