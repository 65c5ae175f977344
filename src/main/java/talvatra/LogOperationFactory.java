/*
 * Builds an EdtAction for a node at one revision from a list and the log context.
 */
package talvatra;

import java.util.List;

public interface LogOperationFactory {
    EdtAction createOperation(List list, NodeEntry nodeEntry, long revision, LogContext logContext, ClientContext clientContext);
}
