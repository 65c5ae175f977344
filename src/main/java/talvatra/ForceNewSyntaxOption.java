package talvatra;

import com.miratra.q.core.prop.QPropDescB;

/**
 * The option "externals.forceNewSyntax" (whether to always store externals
 * in the new syntax).
 */
final class ForceNewSyntaxOption extends com.miratra.q.core.prop.@QPropDescB(
key = "externals.forceNewSyntax",
alternates = "externals.force-new-syntax",
def = false,
desc = "In Subversion 1.5, the syntax for the `svn:externals` feature was changed. " +
         "By default, TalvaTra will store all entered externals specifications in the pre-1.5 syntax, " +
         "even if entered in the new syntax. With this option set to `true`, you can force " +
         "TalvaTra to use the new syntax for storage instead."
) BooleanProperty {
}
