/*
 * Declares a boolean setting, keyed by the annotation's key and defaulting to true, that chooses
 * whether tree selection boxes span the tree's full width; the annotated supertype carries
 * everything.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescB;

final class FullSelectionProperty
        extends com.miratra.q.core.prop.@QPropDescB(
                key = "tree.forceFullSelection",
                def = true,
                desc = "Defines whether the tree views throughout the program should use \"full selection\" style. \"Full selection\" means that when an item on a tree is selected, the selection box will fill the entire width of the tree, rather than only the item's width."
        ) BooleanProperty
{
}
