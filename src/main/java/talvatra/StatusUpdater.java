/*
 * An action that refreshes status for a change context's entry or selectable category by running a
 * StatusUpdateTask2 against the provider's status source. The static factory returns null when the
 * context's rules don't match. perform expects isApplicable to have confirmed that a source
 * exists.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StatusUpdater extends ActionBase<ChangeContext>
{
    @Nullable
    public static StatusUpdater of( @NotNull ChangeContext context, StatusProvider statusProvider, ProjectContext2 projectContext )
    {
        if ( !context.rules().matches() )
        {
            return null;
        }

        return new StatusUpdater( context, statusProvider, projectContext );
    }

    private final StatusProvider statusProvider;
    private final ProjectContext2 projectContext;

    private StatusUpdater( @NotNull ChangeContext context, @NotNull StatusProvider statusProvider, @NotNull ProjectContext2 projectContext )
    {
        super( context );

        this.statusProvider = statusProvider;
        this.projectContext = projectContext;
        initialize();
    }

    protected boolean isApplicable( @NotNull ChangeContext context )
    {
        // The checks run in order: a skipped context or a missing status source disables the
        // action first.
        if ( context.isSkipped() )
        {
            return false;
        }

        if ( statusProvider.getSource() == null )
        {
            return false;
        }

        // When a category is present, its selectability alone decides, even if an entry is also
        // set; otherwise an entry is required.
        final Category category = context.getCategory();
        if ( category != null )
        {
            return category.isSelectable();
        }

        return context.getEntry() != null;
    }

    protected void perform( @NotNull ChangeContext context )
    {
        // The source is read again here, and the require fails if it has disappeared since
        // isApplicable checked it.
        final StatusSource s = Preconditions.require( statusProvider.getSource() );
        new StatusUpdateTask2( this, s, projectContext ).runFor( context.scoped( true ) );
    }
}
