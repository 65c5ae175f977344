/*
 * Mutable holder for a skip handler and a secondary handler. Both stay null until set, and nothing
 * synchronizes access.
 */
package talvatra;

class StatusHolder {

  private SkipHandler firstHandler;

  private SecondaryHandler secondHandler;

  public SkipHandler getFirstHandler() {
    return firstHandler;
  }

  public SecondaryHandler getSecondHandler() {
    return secondHandler;
  }

  public void setFirstHandler(SkipHandler firstHandler) {
    this.firstHandler = firstHandler;
  }

  public void setSecondHandler(SecondaryHandler secondHandler) {
    this.secondHandler = secondHandler;
  }
}
