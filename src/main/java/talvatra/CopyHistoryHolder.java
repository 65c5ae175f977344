/*
 * Gives callers access to the CopyHistory held by the implementing object.
 */
package talvatra;

public interface CopyHistoryHolder {
  CopyHistory getHistory();
}
