/*
 * An integer setting under key output.maximumFileCount, default 100. CategoryNode reads it once as
 * the cap on visible entry rows per node.
 */
package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

final class MaxFileCountSetting extends @QPropDescI( key = "output.maximumFileCount",
    def = 100,
    desc = "Determines the maximum number of files/directories per command to be displayed in the Output pane." ) IntProperty
{
}
