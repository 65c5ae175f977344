/*
 * Receives each StatusEntry that a status collection reports.
 */
package talvatra;

public interface StatusCallback3 {

  void onEntry(StatusEntry e);
}
