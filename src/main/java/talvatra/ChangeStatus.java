/*
 * Holds the left and right repository locations of one compared node, with its content status, its
 * property status and a flag for changed properties. The locations are fixed at construction, and
 * the status fields are set afterwards.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ChangeStatus {

  private final LockInfo leftLocation;
  private final LockInfo rightLocation;
  private ChangeKind2 status;
  private ChangeKind2 propStatus;
  private boolean propsChanged;

  public ChangeStatus(@NotNull LockInfo left,@NotNull LockInfo right) {
    leftLocation = left;
    rightLocation = right;
    // A new status starts as UNCHANGED. propStatus stays null and propsChanged stays false until
    // they are set.
    status = ChangeKind2.UNCHANGED;
  }

  public LockInfo getLeftLocation() {
    return leftLocation;
  }

  public LockInfo getRightLocation() {
    return rightLocation;
  }

  public ChangeKind2 getStatus() {
    return status;
  }

  public void setStatus(ChangeKind2 status) {
    this.status = status;
  }

  public ChangeKind2 getPropStatus() {
    return propStatus;
  }

  public void setPropStatus(ChangeKind2 propStatus) {
    this.propStatus = propStatus;
  }

  public boolean arePropsChanged() {
    return propsChanged;
  }

  public void setPropsChanged(boolean propsChanged) {
    this.propsChanged = propsChanged;
  }
}
