package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

/** Tuning property of the file comparison: a stretch of unchanged tokens is only shown as changed when the changes around it hold more than this number of tokens. */
final class ChunkDefault extends @QPropDescI(key = "compare.minChunk", def = 10, desc = "A stretch of unchanged tokens is only shown as changed when the changes around it hold more than this number of tokens.") IntProperty {
}
