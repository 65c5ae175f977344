/*
 * Callbacks the scanner makes before and after scanning each directory.
 */
package talvatra;

public interface ScanListener {
  void onScanStart(DirectoryNode node);
  void onScanEnd(DirectoryNode node);
}
