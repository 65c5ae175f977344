/*
 * A tree node that keeps sorted category subnodes at the front of its children and entry rows just
 * below them. insertChild and removeChild keep a location index and two counters up to date.
 * addEntry uses those counters to cap the visible entries and to append an ellipsis once some have
 * been dropped. collectEntries walks the subtree depth-first to gather entries. clearEntries
 * resets children, maps and counters together.
 */
package talvatra;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

abstract class CategoryNode extends OutputNode
{
    /**
     * Read once when the class initializes, so every CategoryNode shares the same cap.
     */
    private final static int MAX_FILE_COUNT = new MaxFileCountSetting().getValue();

    private final Category category;

    /**
     * Maps each Category to its child node. Its size is also the number of category children at
     * the front of the child list, which is where entry rows begin.
     */
    private final Map categories;
    /**
     * Maps a repository location to the newest entry node shown for it, so a later non-skipped
     * entry can find and replace a skipped one.
     */
    private final Map entriesByKey;
    private Category selected;
    /**
     * Entry rows currently in the tree: raised on each inserted entry and lowered on each removed
     * one.
     */
    private int modifiedCount;
    /**
     * Total entries accepted. Trimming by the cap does not lower it; only replacing a skipped
     * entry does. So a value above modifiedCount means rows were dropped.
     */
    private int entryCount;

    protected CategoryNode(Category category)
    {
        this.category = category;
        categories = new HashMap();
        entriesByKey = new HashMap();
    }

    @Override
    protected final void insertChild(int index, OutputElement child)
    {
        if ( child instanceof EntryOutputNode )
        {
            final EntryOutputNode node = (EntryOutputNode) child;
            final OutputEntry entry = node.getEntry();
            final RepositoryLocation location = entry.getPath().getLocation();
            final EntryOutputNode existing = ( EntryOutputNode ) entriesByKey.get( location );
            // A skipped entry never replaces a shown one; a new entry replaces a skipped one.
            if ( existing != null && entry.getChangeType() == ChangeType.SKIPPED )
            {
                return;
            }

            super.insertChild( index, child );

            modifiedCount++;
            entryCount++;

            // Both counters went up above. removeChild lowers modifiedCount and this branch lowers
            // entryCount, so a replaced skipped entry counts once. Example: a skipped row for
            // location L gives 1,1; an added row for L gives 2,2; removing the skipped one gives
            // 1,1.
            if ( existing != null && existing.getEntry().getChangeType() == ChangeType.SKIPPED )
            {
                removeChild( existing );
                entryCount--;
            }

            // This must come after removeChild, which deletes the location key; putting first
            // would lose the new node's mapping. When two non-skipped entries share a location,
            // both rows stay and the index keeps the newer one.
            entriesByKey.put( location, node );
            return;
        }

        super.insertChild( index, child );
    }

    @Override
    protected final void removeChild(OutputElement child)
    {
        super.removeChild(child);
        if ( child instanceof EntryOutputNode )
        {
            final EntryOutputNode node = (EntryOutputNode) child;
            // Trimmed entries leave the index too. entryCount is untouched, so they still count as
            // dropped for the ellipsis check.
            entriesByKey.remove( node.getEntry().getPath().getLocation() );
            modifiedCount--;
        }
    }

    public final Category getCategory()
    {
        return category;
    }

    public int getEntryCount()
    {
        return entryCount;
    }

    public final void clearEntries()
    {
        clearChildren();
        categories.clear();
        entriesByKey.clear();
        modifiedCount = 0;
        entryCount = 0;
    }

    public final Category getSelected()
    {
        return selected;
    }

    public final void setSelected( Category selected )
    {
        this.selected = selected;
    }

    public final Set getChildCategories()
    {
        // Returns a new set built from the map's values, so changing it does not touch the map.
        return new HashSet( categories.values() );
    }

    public final CategoryNode getOrAddCategory(Category category)
    {
        CategoryNode categoryNode = (CategoryNode) categories.get(category);
        if (categoryNode != null) {
            return categoryNode;
        }
        categoryNode = new CategoryGroupNode(category);
        // Scans only the category children, at indexes 0 to categories.size()-1, and stops at the
        // first one whose sort key compares greater. Equal keys land after the existing ones.
        // Example: existing keys a and c with new key b give index 1.
        int index = 0;
        while (index < categories.size()) {
            final CategoryNode childNode = (CategoryNode) Preconditions.require((CategoryNode) getChild(index));
            if (Comparisons.compare( childNode.getCategory().getKey().sortKey(), category.getKey().sortKey()) > 0) {
                break;
            }
            index++;
        }

        // A category node is not an EntryOutputNode, so insertChild passes it straight to the
        // parent class. The map is filled only after the scan, because the scan relied on its old
        // size.
        insertChild(index, categoryNode);
        categories.put(category, categoryNode);
        return categoryNode;
    }

    /**
     * New entries go to the top, below the category children; once the visible count passes the
     * cap, the oldest entries at the bottom are removed, skipping a trailing ellipsis.
     */
    public final void addEntry( OutputEntry entry )
    {
        insertChild( categories.size(), new EntryOutputNode( entry ) );

        // Trims from the bottom until the visible rows fit the cap. Example with cap 100: the
        // 101st entry raises modifiedCount to 101, one old row is removed, and 100 rows remain
        // with entryCount at 101.
        while ( modifiedCount > MAX_FILE_COUNT )
        {
            OutputElement last = (OutputElement) getChild( getChildCount() - 1 );
            if ( last instanceof EllipsisNode )
            {
                // The ellipsis sits last, so the row above it is the oldest entry.
                last = (OutputElement) getChild( getChildCount() - 2 );
            }

            Preconditions.require( last instanceof EntryOutputNode );
            removeChild( last );
        }

        // Continuing the example, entryCount 101 exceeds 100, so an ellipsis is appended. The
        // check on the last child keeps a second one from being added.
        if ( entryCount > modifiedCount &&
            !( getChild( getChildCount() - 1 ) instanceof EllipsisNode ) )
        {
            insertChild( getChildCount(), new EllipsisNode() );
        }

        fireChanged();
    }

    public void collectEntries( List list )
    {
        // Walks depth-first in child order. Categories come first, so entries from subcategories
        // are listed before this node's own entries.
        for ( Iterator iterator = getChildren().iterator(); iterator.hasNext(); )
        {
            final Object child = iterator.next();
            if ( child instanceof EntryOutputNode )
            {
                final EntryOutputNode node = (EntryOutputNode) child;
                list.add( node.getEntry() );
            }
            if ( child instanceof CategoryNode )
            {
                final CategoryNode node = (CategoryNode) child;
                node.collectEntries( list );
            }
        }
    }
}
