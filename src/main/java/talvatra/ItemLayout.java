/*
 * Records one measured cell or row: its width, its hyperlinks, and whether those links still await
 * their column shift.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class ItemLayout
{

    final int size;

    final List hyperlinks;

    boolean dirty;

    ItemLayout(int width, @NotNull List hyperlinks)
    {
        dirty = true;
        size = width;
        this.hyperlinks = hyperlinks;
    }
}
