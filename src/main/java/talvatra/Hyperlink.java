/*
 * Holds one clickable text span, as its target string and its rectangle; layout code shifts that
 * rectangle in place into row coordinates.
 */
package talvatra;

import org.eclipse.swt.graphics.Rectangle;
import org.jetbrains.annotations.NotNull;

final class Hyperlink
{

    final Rectangle bounds;

    final String target;

    Hyperlink(@NotNull Rectangle bounds, @NotNull String target)
    {
        this.bounds = bounds;
        this.target = target;
    }

    @Override
    public String toString()
    {
        return "Hyperlink " + target + " " + bounds;
    }
}
