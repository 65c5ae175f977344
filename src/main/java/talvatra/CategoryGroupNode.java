/*
 * A subcategory row in the output tree. It renders the category key text and, when the node holds
 * at least one entry, a secondary-styled count such as "(1 entry)" or "(3 entries)". It has no
 * icon.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

final class CategoryGroupNode extends CategoryNode
{
    public CategoryGroupNode(Category category)
    {
        super(category);
    }

    @Override
    public String toString()
    {
        return "Category " + getCategory().getKey().text();
    }

    @Override
    @Nullable
    public CellValue getIcon()
    {
        return null;
    }

    @Override
    public void render( ProgressSink2 target )
    {
        target.append( getCategory().getKey().text() );

        int entryCount = getEntryCount();
        // A count of zero or less shows only the key text, with no count.
        if ( entryCount < 1 )
        {
            return;
        }

        target.append( " " );
        target.append( MessageType.SECONDARY );
        target.append( "(" );
        target.append( String.valueOf( entryCount ) );
        target.append( " " );
        target.append( entryCount == 1 ? "entry" : "entries" );
        target.append( ")" );
    }
}
