/*
 * Boolean setting, default true, read once into a static RevisionGraphBuilder flag that gates
 * folding branch and tag creations.
 */
package talvatra;

import com.miratra.q.core.prop.BooleanProperty;
import com.miratra.q.core.prop.QPropDescB;

@QPropDescB(
    key = "revisionGraph.inlineBranchesAndTags",
    def = true,
    desc = "Set to `false` to always show a separate line for branch/tags creations (even if they don't contain any other change)."
)
final class GraphSettings extends BooleanProperty {
}
