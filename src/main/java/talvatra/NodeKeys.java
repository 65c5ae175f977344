/*
 * Exposes a set of keys to callers that need them.
 */
package talvatra;

import java.util.Set;

public interface NodeKeys {
	Set keys();
}
