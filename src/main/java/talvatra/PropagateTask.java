/*
 * A background SVN task built by ChangePropagator. It finds the repository root for the entry's
 * working-copy file, shifts the revision with adjustedRevision, and runs a LogLoadTask for the
 * change URL from that revision, returning the LogLoadTask's EDT action.
 */
package talvatra;

class PropagateTask extends SvnRunnable
{
    final OutputEntry entry;
    final long revision;
    final ChangeContext context;
    final SvnUrl changeUrl;
    final ItemRevision itemRevision;
    final DialogDisplayer dialogs;
    final ChangePropagator owner;

    /**
     * ChangePropagator passes the same objects for base and itemRevision, and for baseDialogs and
     * dialogs.
     */
    PropagateTask(ChangePropagator owner, ItemRevision base, DialogDisplayer baseDialogs, OutputEntry entry, long revision, ChangeContext context, SvnUrl changeUrl, ItemRevision itemRevision, DialogDisplayer dialogs)
    {
        super( base, baseDialogs );
        this.owner = owner;
        this.entry = entry;
        this.revision = revision;
        this.context = context;
        this.changeUrl = changeUrl;
        this.itemRevision = itemRevision;
        this.dialogs = dialogs;
    }

    @Override
    protected EdtAction execute2( ClientContext client, ProgressScope scope, CancelToken creds )
    {
        final WorkingPath path = entry.getPath();
        // Looks up the repository root of the working-copy file through the client; without a root
        // there is nothing to load, and the task returns a null EDT action.
        final SvnUrl url = ConflictInfoReader.getRepositoryRoot( path.getLocation().getFile(), client );
        if ( url == null )
        {
            return null;
        }

        // Deleted entries start one revision later, so 42 gives 43. Modified or replaced entries
        // give null, which goes to RevisionedItem.ofNullable unchanged.
        final Long startRev = ChangePropagator.adjustedRevision( entry.getChangeType(), revision );
        final LogEntryLoaderFactory loaders = new LogEntryLoaderFactory( false,
            path.getLocation() );
        // The picked URL is derived from the root and from the layout that the owner's LogContext
        // finds for the change URL.
        final SvnUrl picked =
            LogLoadTask.pickEntry( url, owner.actionRoot.getLayouts().findLayout( changeUrl, true ) );
        final LogLoadTask logLoadTask = new LogLoadTask(
            RevisionedItem.ofNullable( changeUrl, startRev ), url, picked, false,
            owner.actionRoot, loaders, itemRevision, dialogs );
        return logLoadTask.run( scope, creds );
    }
}
