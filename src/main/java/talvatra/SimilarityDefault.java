package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

/** Tuning property of the file comparison: the percentage of changed tokens below which one side of a compared file counts as similar to the other. */
final class SimilarityDefault extends @QPropDescI(key = "compare.similarityThreshold", def = 60, desc = "The percentage of changed tokens below which one side of a compared file counts as similar to the other; the changes of two files that are not similar are not shown in detail.") IntProperty {
}
