package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

/** Tuning property of the file comparison: the number of line breaks from which a file that is not similar to its counterpart counts as different. */
final class CounterpartDefault extends @QPropDescI(key = "compare.counterpartLimit", def = 5, desc = "The number of line breaks from which a file that is not similar to its counterpart counts as different; a shorter file counts as similar when its counterpart does.") IntProperty {
}
