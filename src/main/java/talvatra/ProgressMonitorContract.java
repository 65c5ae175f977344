/*
 * Marker interface joining ProgressSink and ChangeNotifier into one type, adding no methods.
 */
package talvatra;

public interface ProgressMonitorContract extends ProgressSink, ChangeNotifier {
}
