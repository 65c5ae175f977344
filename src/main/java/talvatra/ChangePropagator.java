/*
 * An action for a change context that takes the selected output entry with a URL, picks a revision
 * and submits a PropagateTask to the context's task queue. That task loads log entries for the
 * URL. The static factory returns null when the context's rules don't match; otherwise it builds
 * and initializes the action. adjustedRevision shifts the starting revision by change type when
 * PropagateTask runs.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChangePropagator extends ActionBase<ChangeContext>
{
    @Nullable
    public static ActionBase of( @NotNull ChangeContext context, LogContext actionRoot, DialogDisplayer notifier )
    {
        if ( !context.rules().matches() )
        {
            return null;
        }

        return new ChangePropagator( context, notifier, actionRoot );
    }

    private final DialogDisplayer notifier;
    final LogContext actionRoot;

    private ChangePropagator( @NotNull ChangeContext context, DialogDisplayer notifier, LogContext actionRoot )
    {
        super( context );

        this.notifier = notifier;
        this.actionRoot = actionRoot;
        initialize();
    }

    protected boolean isApplicable( @NotNull ChangeContext context )
    {
        final OutputEntry entry = context.getEntry();
        if ( entry == null )
        {
            return false;
        }

        // Applicable with both start and end revisions, or with a URL and its revision. perform
        // returns without work when the URL is missing.
        return entry.getStartRevision() != null && entry.getEndRevision() != null ||
            entry.getUrl() != null && entry.getUrlRevision() != null;
    }

    protected void perform( @NotNull ChangeContext context )
    {
        final OutputEntry entry = Preconditions.require( context.getEntry() );
        final SvnUrl url = entry.getUrl();
        if ( url == null )
        {
            return;
        }

        final long revision;
        // The end revision takes precedence over the URL revision: end 42 with URL revision 40
        // gives 42. Without an end revision, the URL revision must be present, as the require
        // checks.
        if ( entry.getEndRevision() != null )
        {
            revision = entry.getEndRevision();
        }
        else
        {
            Preconditions.require( entry.getUrlRevision() != null );
            revision = entry.getUrlRevision();
        }

        // The same item revision and notifier fill both the base parameters and the task's own
        // parameters of PropagateTask.
        final ItemRevision itemRevision =
            context.getRevisionInfo().getRevision();
        context.getTasks().submit(
            new PropagateTask( this, itemRevision, notifier, entry, revision, context, url, itemRevision, notifier ) );
    }

    @Nullable
    static Long adjustedRevision( ChangeType type, long revision )
    {
        // Deletions move to the next revision: 42 becomes 43.
        if ( type == ChangeType.DELETED || type == ChangeType.DELETED_OBSTRUCTED )
        {
            return new Long( revision + 1 );
        }

        if ( type == ChangeType.MODIFIED ||
            type == ChangeType.REPLACED ||
            type == ChangeType.MODIFIED_OBSTRUCTED )
        {
            // No revision for these change types.
            return null;
        }

        // Every other change type, including null, keeps the revision as given.
        return new Long( revision );
    }
}
