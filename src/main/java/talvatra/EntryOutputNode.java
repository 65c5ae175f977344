/*
 * A leaf row for one OutputEntry. It shows the path name and, when the entry has a message, that
 * message in secondary style. The icon comes from statusFor, which maps the entry's change type
 * and item state to a NodeStatus. CategoryNode reads getEntry to index these rows and to collect
 * them.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class EntryOutputNode extends OutputNode
{
    private final OutputEntry entry;

    public EntryOutputNode( @NotNull OutputEntry e )
    {
        this.entry = e;
    }

    @Override
    public String toString()
    {
        return entry.getPath().getName();
    }

    @Override
    @Nullable
    public CellValue getIcon()
    {
        // Directories get the status's normal icon and every other path gets its disabled icon; no
        // status means no icon.
        final NodeStatus status = statusFor( entry.getChangeType(), entry.getItemState() );
        return status == null ? null :
            entry.getPath().isDirectory() ?
                status.getIcon() : status.getDisabledIcon();
    }

    @Override
    public void render( ProgressSink2 target )
    {
        target.append( entry.getPath().getName() );
        final String message = entry.getMessage();
        if ( message == null )
        {
            return;
        }

        target.append( " " );
        target.append( MessageType.SECONDARY );
        // The message is wrapped in parentheses only when the entry has a change type.
        final boolean t = entry.getChangeType() != null;
        if ( t )
        {
            target.append( "(" );
        }

        target.append( message );

        if ( t )
        {
            target.append( ")" );
        }
    }

    public OutputEntry getEntry()
    {
        return entry;
    }

    @Nullable
    private static NodeStatus statusFor( ChangeType type, ItemState state )
    {
        // A conflicted item state takes precedence over any change type, including null.
        if ( state == ItemState.CONFLICTED )
        {
            return NodeStatus.CONFLICTED;
        }

        if ( type == null )
        {
            return null;
        }

        if ( type == ChangeType.ADDED || type == ChangeType.ADDED_WITH_HISTORY )
        {
            return NodeStatus.ADDED;
        }

        if ( type == ChangeType.COPIED || type == ChangeType.COPIED_WITH_HISTORY )
        {
            return NodeStatus.COPIED;
        }

        if ( type == ChangeType.DELETED || type == ChangeType.DELETED_SCHEDULED )
        {
            return NodeStatus.REMOVED;
        }

        if ( type == ChangeType.MODIFIED || type == ChangeType.MODIFIED_PROPERTIES )
        {
            return NodeStatus.MODIFIED;
        }

        if ( type == ChangeType.REPLACED )
        {
            return NodeStatus.REPLACED;
        }

        // Obstructed variants map to the same status as their plain types.
        if ( type == ChangeType.ADDED_OBSTRUCTED )
        {
            return NodeStatus.ADDED;
        }

        if ( type == ChangeType.DELETED_OBSTRUCTED )
        {
            return NodeStatus.REMOVED;
        }

        if ( type == ChangeType.MODIFIED_OBSTRUCTED )
        {
            return NodeStatus.MODIFIED;
        }

        if ( type == ChangeType.UNCHANGED )
        {
            return NodeStatus.UNCHANGED;
        }

        // Any other type falls back to MODIFIED; SKIPPED is one example.
        return NodeStatus.MODIFIED;
    }
}
