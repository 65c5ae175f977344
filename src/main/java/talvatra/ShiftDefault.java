package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

/** Tuning property of the file comparison: the number of tokens around a stretch of unchanged tokens in which the surrounding changes are counted. */
final class ShiftDefault extends @QPropDescI(key = "compare.maxShift", def = 20, desc = "The number of tokens around a stretch of unchanged tokens in which the surrounding changes are counted; 0 keeps every unchanged stretch.") IntProperty {
}
