/*
 * Builds the UI action that shows a directory-level diff between two repository locations.
 * createTask uses the default DiffViewFactory, while createTaskUsing accepts any
 * ConflictViewFactory. Both resolve each side's revision, fail unless each side is a directory at
 * that revision, and stream Subversion's diff summary into a DiffSummaryCollector. The factory
 * then turns the collector's root node into the action. The instance form checks its displayer is
 * open and calls createTask from execute2 with its stored request and context.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

public final class RevisionDiffTask extends SvnRunnable {
	private final PatchSpec request;
	private final CompareContext context;

	public static EdtAction createTask(final CompareContext context, final PatchSpec request, final ClientContext client, final ProgressScope scope, final CancelToken cancelToken) {
		return createTaskUsing(new DiffViewFactory(), context, request, client, scope, cancelToken);
	}

	public static EdtAction createTaskUsing(final ConflictViewFactory factory, final CompareContext context, final PatchSpec request, final ClientContext client,
			final ProgressScope scope, final CancelToken cancelToken) {
		// Marks the work as cancelable before the revision queries and the diff summary start.
		cancelToken.setCancelable(true);

		// Each call also checks that its side is a directory, so a file location fails here with a
		// ConflictException before any diff runs.
		final long resolveRevision = resolveRevision(request.getFromRevision(), request.getFromLocation(), client, cancelToken);
		final long resolveRevision2 = resolveRevision(request.getToRevision(), request.getToLocation(), client, cancelToken);

		final DiffSummaryCollector collector = new DiffSummaryCollector(
				new LockInfo(request.getFromLocation(), resolveRevision),
				new LockInfo(request.getToLocation(), resolveRevision2)
				);

		Preconditions.checkNotNullWithMessage(SvnUrl.commonAncestor(request.getFromLocation(), request.getFromLocation()),
				"Common root is null");

		try {
			// Subversion calls the collector for each changed path. Progress and cancellation go
			// through a listener built from the scope and cancel token.
			client.createClient(new NotifyProgressListener(scope, cancelToken))
					.diffSummary(request.getFromLocation(), Revision.getInstance(resolveRevision),
							request.getToLocation(), Revision.getInstance(resolveRevision2),
							request.getDepth(), null, request.isIgnoreAncestry(), collector);
		} catch (SubversionException e) {
			// Subversion failures are rethrown as ConflictException, so callers handle one
			// exception type.
			throw new ConflictException(e);
		}

		return factory.create(collector.getRootNode(), context);
	}

	public RevisionDiffTask(final PatchSpec request, final CompareContext context, @NotNull final RepositoryAccess access, @NotNull final DialogDisplayer displayer) {
		super(access, displayer);
		Preconditions.check(displayer.isOpen());

		this.request = request;
		this.context = context;
	}

	@Override
	protected EdtAction execute2(final ClientContext client, final ProgressScope scope, final CancelToken cancelToken) {
		return createTask(this.context, request, client, scope, cancelToken);
	}

	/**
	 * The info is fetched before the revision is known, because a null revision is replaced by the
	 * fetcher's latest revision.
	 */
	private static long resolveRevision(final Long revision, final SvnUrl url, final ClientContext client, final CancelToken cancelToken) {
		final LogFetcher fetcher = client.getInfo(url, cancelToken);

		final long resolved = (revision != null) ? (long) revision : fetcher.getLatestRevision();

		final InfoContainer info = NodeInfos.of(fetcher, new LockInfo(url, resolved));

		// A non-directory gives a message such as "<url> does not refer to a repository directory
		// at revision 42.", or "at HEAD." when no revision was given.
		if (!info.isDirectory()) {
			final StringBuilder sb = new StringBuilder();

			sb.append(RevisionUrlFormatter.INSTANCE.formatUrl(url));
			sb.append(" does not refer to a repository directory at ");
			if (revision != null) {
				sb.append("revision ");
				sb.append(revision);
			} else {
				sb.append("HEAD");
			}
			sb.append(".");

			throw new ConflictException(sb.toString());
		}

		return resolved;
	}
}
