/*
 * Holds four show flags, all true by default, and a layout id, and persists them under fixed
 * property keys. Setting the layout id notifies every registered ChangeListener, while the flag
 * setters notify no one. getLayouts returns the same layout id as getLayoutId. register enters the
 * class in a RegistryBuilder under a name, with a factory that builds default instances.
 */
package talvatra;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public final class TransactionDisplaySettings implements Persistable, DisplaySettings, ChangeSetStore {
  public static void register(RegistryBuilder registry) {
    registry.register("TransactionDisplaySettings", TransactionDisplaySettings.class, new TransactionDisplaySettingsFactory());
  }

  private boolean showAuthor = true;
  private boolean showFileCount = true;
  private boolean showTime = true;
  private boolean showTrunkBranchTag = true;
  private String layoutId;
  /**
   * Iteration over a copy-on-write list works on a snapshot, so setLayoutId can loop while another
   * thread adds a listener without a ConcurrentModificationException.
   */
  private final List listeners = new CopyOnWriteArrayList();

  public boolean isShowAuthor() {
    return showAuthor;
  }

  public void setShowAuthor(boolean showAuthor) {
    this.showAuthor = showAuthor;
  }

  public boolean isShowFileCount() {
    return showFileCount;
  }

  public void setShowFileCount(boolean showFileCount) {
    this.showFileCount = showFileCount;
  }

  public boolean isShowTime() {
    return showTime;
  }

  public void setShowTime(boolean showTime) {
    this.showTime = showTime;
  }

  public boolean isShowTrunkBranchTag() {
    return showTrunkBranchTag;
  }

  public void setShowTrunkBranchTag(boolean showTrunkBranchTag) {
    this.showTrunkBranchTag = showTrunkBranchTag;
  }

  public String getLayoutId() {
    return layoutId;
  }

  public void setLayoutId(String layoutId) {
    this.layoutId = layoutId;
    // Listeners run after the field changes, even when the new id equals the old one; a listener
    // added during the loop is not called in that round.
    for (Object listener : listeners) {
      ((ChangeListener) listener).onChange();
    }
  }

  /** The id of the layout the window shows its entries in, or null for the default. */
  @Override
  public String getLayouts() {
    return layoutId;
  }

  /** The listener hears each change of the layout id. */
  @Override
  public void addListener(@NotNull ChangeListener listener) {
    listeners.add(listener);
  }

  @Override
  public void writeSettings(@NotNull PropertyWriter writer) {
    // These keys differ from the field names and must match those in readSettings, or stored
    // values fall back to the current ones on reading.
    writer.writeBoolean("displayTransactionAuthor", showAuthor);
    writer.writeBoolean("displayTransactionFileCount", showFileCount);
    writer.writeBoolean("displayTransactionTime", showTime);
    writer.writeBoolean("displayTransactionTrunkBranchTag", showTrunkBranchTag);
    writer.writeString("layoutId", layoutId);
  }

  @Override
  public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
    showAuthor = reader.readBoolean("displayTransactionAuthor", showAuthor);
    showFileCount = reader.readBoolean("displayTransactionFileCount", showFileCount);
    showTime = reader.readBoolean("displayTransactionTime", showTime);
    showTrunkBranchTag = reader.readBoolean("displayTransactionTrunkBranchTag", showTrunkBranchTag);
    layoutId = reader.readString("layoutId", layoutId);
  }
}
