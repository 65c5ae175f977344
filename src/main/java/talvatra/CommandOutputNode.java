/*
 * The top-level node for one command's output, rooted at Category.root(). It shows a title, an
 * optional status message and an entry count. It starts pending. setMessage can be called from any
 * thread and posts the redraw to the EDT, while finish runs on the EDT at most once and records
 * the errors flag and the finish time. OutputRoot reads that time to decide when to remove the
 * node, and refreshNode asks the parent OutputRoot to refresh its refresher action.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class CommandOutputNode extends CategoryNode
{
    private static final CellValue RUNNING_ICON = ImageStrip.cellOf( Icons.running() );
    private static final CellValue MODIFIED_ICON = ImageStrip.cellOf( Icons.modified() );
    private static final CellValue DEFAULT_ICON = ImageStrip.cellOf( Icons.defaultIcon() );

    private final ChangeSink source;
    private final OutputTitle title;
    private String message;
    /**
     * Holds the errors flag passed to finish, not whether the command has ended.
     */
    private boolean finished;
    /**
     * Zero until finish stores the current time; a non-zero value marks the command as finished.
     * It is read under the lock because setMessage can run on other threads.
     */
    private long startTime;

    public CommandOutputNode( @NotNull ChangeSink mergeSource, OutputTitle title )
    {
        super( Category.root() );
        this.source = mergeSource;
        this.title = title;
    }

    @Override
    public String toString()
    {
        return title.text();
    }

    @Override
    public synchronized CellValue getIcon()
    {
        // The checks run in order: a pending node first, then the errors flag, then a modified
        // root category.
        if ( startTime == 0 )
        {
            return ImageStrip.cellOf( MenuIds.pending() );
        }

        if ( finished )
        {
            return RUNNING_ICON;
        }

        if ( getCategory().isModified() )
        {
            return MODIFIED_ICON;
        }

        return DEFAULT_ICON;
    }

    @Override
    public void render( ProgressSink2 target )
    {
        target.append( title.text() );
        if ( message != null )
        {
            target.append( ": " );
            // Emphasis is used only for a finished command that reported errors.
            if ( startTime != 0 && finished )
            {
                target.append( MessageType.EMPHASIS );
            }
            target.append( message );

        }

        // The count comes from countEntries, not from a sum over all nested entries.
        int entryCount = countEntries( this );

        if ( entryCount > 0 )
        {
            target.append( " " );
            target.append( MessageType.SECONDARY );
            target.append( "(" );
            target.append( String.valueOf( entryCount ) );
            target.append( " " );
            target.append( entryCount == 1 ? "entry" : "entries" );
            target.append( ")" );
        }
    }

    public synchronized long getStartTime()
    {
        return startTime;
    }

    public void setMessage( final String string )
    {
        synchronized ( this )
        {
            message = string;
        }

        // The field is set under the lock on the caller's thread. The redraw is posted to the EDT
        // because refreshNode requires it.
        Environment.runOnEdt( new Runnable()
        {
            public void run()
            {
                refreshNode();
            }
        } );
    }

    public void finish( String message, boolean errors )
    {
        Environment.checkEdt();

        synchronized ( this )
        {
            // A second call to finish fails here, because startTime is already set.
            Preconditions.require( startTime == 0L );

            this.message = message;
            finished = errors;
            startTime = System.currentTimeMillis();
        }

        refreshNode();
    }

    public ChangeSink getSource()
    {
        return source;
    }

    private void refreshNode()
    {
        Environment.checkEdt();
        notifyChanged();
        final TreeNode parent = getParent();
        if ( parent instanceof OutputRoot )
        {
            ( (OutputRoot) parent ).refreshNode();
        }
    }

    private static int countEntries( CategoryNode e )
    {
        int entryCount = e.getEntryCount();
        Set all = e.getChildCategories();
        int categoryCount = all.size();

        // Own entries with no subcategories are counted directly. One subcategory gives that
        // subcategory's count. Otherwise the PRIMARY-keyed subcategory decides. Example:
        // subcategories A with 3 and PRIMARY with 5 give 5, and two subcategories without PRIMARY
        // give 0.
        if ( entryCount != 0 && categoryCount == 0 ) {
            return entryCount;
        }

        if ( categoryCount == 1 )
        {
            return ( (CategoryNode) all.iterator().next() ).getEntryCount();
        }

        for ( Iterator iterator = all.iterator(); iterator.hasNext(); )
        {
            CategoryNode child = (CategoryNode) iterator.next();
            Category category = child.getCategory();
            if ( category.getKey().equals( MessageCatalog.PRIMARY ) )
            {
                return child.getEntryCount();
            }
        }

        return 0;
    }
}
