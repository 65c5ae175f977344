/*
 * The root of the output tree, with CommandOutputNodes as children, newest first. Static helpers
 * read the viewer's selection to find the selected entry, the category, the owning command's
 * source, or the entries to act on. refresh removes finished commands inside a batched viewer
 * update, collectFinished decides which ones, and RootRefresher triggers it. A listener redraws
 * the viewer while it is not disposed.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OutputRoot extends OutputElement
{
    @Nullable
    public static OutputEntry getEntry( TreeViewer viewer )
    {
        TreeNode t = viewer.selectedNode();
        if ( t instanceof EntryOutputNode ) {
            return ( (EntryOutputNode) t ).getEntry();
        }
        return null;
    }

    @Nullable
    public static Category getCategory( TreeViewer viewer )
    {
        TreeNode t = viewer.selectedNode();
        if ( t instanceof CategoryNode ) {
            return ( (CategoryNode) t ).getCategory();
        }
        return null;
    }

    @Nullable
    public static ChangeSink getSource( TreeViewer viewer )
    {
        // Walks up from the selection to the nearest enclosing command, so a selected entry or
        // category row yields its command's source.
        for ( TreeNode node = viewer.selectedNode(); node != null; node = node.getParent() ) {
            if ( node instanceof CommandOutputNode ) {
                return ( (CommandOutputNode) node ).getSource();
            }
        }
        return null;
    }

    public static List getEntries( TreeViewer viewer, boolean all )
    {
        final OutputEntry entry = getEntry( viewer );
        // A selected entry takes precedence. Even with all=true, an entry selection returns just
        // that one item.
        if ( !all || entry != null )
        {
            return entry != null ?
                Collections.singletonList( entry ) : Collections.emptyList();
        }

        final TreeNode t = viewer.selectedNode();
        // When nothing or a non-category row is selected, the result is an empty list, not null.
        if ( !( t instanceof CategoryNode ) ) {
            return Collections.emptyList();
        }

        final CategoryNode cn = (CategoryNode) t;
        final List entries = new ArrayList();
        cn.collectEntries( entries );
        return entries;
    }

    private final TreeViewer source;
    private final Action refresher;

    public OutputRoot( @NotNull TreeViewer viewer )
    {
        this.source = viewer;
        this.refresher = new RootRefresher( this );
        refresher.refresh();
        // The tree shows the commands again whenever one of them changes.
        addRefreshListener( () -> {
            if ( !viewer.isDisposed() ) {
                viewer.refresh();
            }
        } );
    }

    @Override
    public String toString()
    {
        return "root";
    }

    public Action getRefresher()
    {
        return refresher;
    }

    public void refresh( boolean ignoreDelay )
    {
        Environment.checkEdt();
        source.beginUpdate();
        try
        {
            // ignoreDelay true passes full=false, so every finished command is removed; false
            // keeps the newest one during its grace period. endUpdate sits in finally, so a
            // failing removal still closes the update.
            final List all = collectFinished( !ignoreDelay );
            for ( Iterator iterator = all.iterator(); iterator.hasNext(); )
            {
                final CommandOutputNode node = (CommandOutputNode) iterator.next();
                removeChild( node );
            }
        }
        finally
        {
            source.endUpdate();
        }
        refresher.refresh();
    }

    public void addCommand( CommandOutputNode node )
    {
        // Index 0 keeps the newest command first, and collectFinished relies on that when it
        // treats index 0 as the newest.
        insertChild( 0, node );
        refresher.refresh();
    }

    public void refreshNode()
    {
        refresher.refresh();
    }

    List collectFinished( boolean full )
    {
        final List all = children();
        final List l = new ArrayList( all.size() );
        final long now = System.currentTimeMillis();
        int index = 0;
        for ( Iterator iterator = all.iterator(); iterator.hasNext(); )
        {
            // The children are cast to CommandOutputNode, the type that addCommand inserts.
            final CommandOutputNode node = (CommandOutputNode) iterator.next();
            final long startTime = node.getStartTime();
            boolean add = startTime != 0;
            // The newest finished command stays for two seconds while older ones follow it.
            if ( add && full && index == 0 && iterator.hasNext() )
            {
                // Example: at now 10000, a newest command that finished at 9000 with older
                // commands after it has waited 1000 ms, under 2000, so it stays. With no other
                // child the delay does not apply, and the command is collected at once.
                add = now - startTime >= 2000L;
            }
            if ( add )
            {
                l.add( node );
            }
            index++;
        }
        return l;
    }
}
