/*
 * Marks JavaHL log message callbacks without adding methods.
 */
package talvatra;

import org.apache.subversion.javahl.callback.LogMessageCallback;

public interface LogCallback extends LogMessageCallback {

}
