package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

/** Tuning property of the file comparison: a stretch of unchanged tokens between changes is shown as changed when it is shorter than this number of tokens. */
final class WindowDefault extends @QPropDescI(key = "compare.windowSize", def = 3, desc = "A stretch of unchanged tokens between changes is shown as changed when it is shorter than this number of tokens.") IntProperty {
}
