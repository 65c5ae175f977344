/*
 * Holds the scan settings: whether to recurse, whether to report updates and ignored items, and
 * which fields to fill in. All four values are set once in the constructor and are only read
 * afterwards.
 */
package talvatra;

class ScanOptions {

  private final boolean recursive;
  private final boolean showUpdates;
  private final boolean showIgnored;

  private final ScanFields fields;

  public ScanOptions(final boolean recursive, final boolean showUpdates, final boolean showIgnored, final ScanFields fields) {
    this.recursive = recursive;
    this.showUpdates = showUpdates;
    this.showIgnored = showIgnored;
    this.fields = fields;
  }

  public boolean isRecursive() {
    return recursive;
  }

  public boolean isShowUpdates() {
    return showUpdates;
  }

  public boolean isShowIgnored() {
    return showIgnored;
  }

  public ScanFields getFields() {
    return fields;
  }
}
