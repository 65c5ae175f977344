/*
 * Declares the integer setting logcache.maximumMessageLength, default 16384 characters, which
 * LogMessageTruncator reads once to limit stored commit messages.
 */
package talvatra;

import com.miratra.q.core.prop.IntProperty;
import com.miratra.q.core.prop.QPropDescI;

final class MaxMessageLengthProperty
        extends @QPropDescI(key = "logcache.maximumMessageLength",
        def = 16384,
        desc = "Sets a length limit for the storage of commit messages, in characters. Commit " +
                "messages whose lengths exceed this limit will be truncated, and a note about " +
                "the truncation will be appended.") IntProperty
{
}
