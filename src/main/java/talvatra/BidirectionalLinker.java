/*
 * Keeps two values in step: a change in either is copied to the other, and only changes from a may
 * keep HEAD.
 */
package talvatra;

public class BidirectionalLinker {
    public static void link(LinkableLongValue a, LinkableLongValue b, boolean acceptsHeadFallback) {
        a.addListener(new ValueSyncListener(a, b, acceptsHeadFallback));
        b.addListener(new ValueSyncListener(b, a, false));
    }
}
