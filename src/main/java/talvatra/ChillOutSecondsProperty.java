/*
 * Declares the integer setting logcache.refreshChillOutSeconds, default 10, paired with
 * logcache.refreshChillOutCycle. ThrottledLogEntryHandler reads it once and, at each pause, sleeps
 * for 1000 × random × this value milliseconds. With the default of 10, each pause lasts somewhere
 * between 0 and 10 seconds. The value has no effect while the cycle setting is 0.
 */
package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

final class ChillOutSecondsProperty
        extends @QPropDescI(key = "logcache.refreshChillOutSeconds",
        def = 10,
        desc = "Use in combination with *logcache.refreshChillOutCycle*: These two properties " +
                "allow you to adjust the \"chill out cycles\" for building the Log Cache. " +
                "This works as follows: Suppose the \"refreshChillOutCycle\" and " +
                "\"refreshChillOutSeconds\" properties have the values N and T, respectively. " +
                "Then if N > 0, TalvaTra will sleep for T seconds everytime it has processed N " +
                "revisions. If N = 0, no such chill out cycles will occur. As an example, if " +
                "N = 1000 and T = 60, TalvaTra will sleep 60 seconds each time it has processed " +
                "1000 revisions. Adjusting these chill out cycles may help in taking off some " +
                "load from a server that has many clients which are trying to build their " +
                "Log Caches all at the same time. " +
                "*Warning*: With these two properties, you can significantly slow down the " +
                "building of the Log Cache, to the point of making it unusable.") IntProperty
{
}
