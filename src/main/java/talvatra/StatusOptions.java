/*
 * Immutable set of three status flags: ignore externals, check updates and recursive. DEFAULT has
 * all three off.
 */
package talvatra;

public class StatusOptions {
  public static final StatusOptions DEFAULT = new StatusOptions(false, false, false);

  private final boolean ignoreExternals;

  private final boolean checkUpdates;

  private final boolean recursive;

  public StatusOptions(boolean ignoreExternals, boolean checkUpdates, boolean recursive) {
    this.ignoreExternals = ignoreExternals;
    this.checkUpdates = checkUpdates;
    this.recursive = recursive;
  }

  public boolean isIgnoreExternals() {
    return ignoreExternals;
  }

  public boolean isCheckUpdates() {
    return checkUpdates;
  }

  public boolean isRecursive() {
    return recursive;
  }

  /**
   * True when either remote checking or recursion is on; StatusVisitor builds file attribute info
   * only in that case.
   */
  public boolean isRemoteOrRecursive() {
    return checkUpdates || recursive;
  }
}
