/*
 * Holds persisted checkout preferences: a map of previously used directories and the chosen
 * directory type. Both are written and read under the same fixed keys, so save and load stay
 * symmetric.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CheckoutSettings implements Persistable {
  private final SettingsMap entries = new SettingsMap();
  private CheckoutDirectoryType directoryType;

  public CheckoutSettings() {
    super();
  }

  /**
   * Callers get a read-only view and cannot add to the list through it.
   */
  public List getPreviousDirectories() {
    return Collections.unmodifiableList(entries.values());
  }

  public CheckoutDirectoryType getDirectoryType() {
    // The type is never reported as null; after setDirectoryType(null), this returns DEFAULT and
    // stores it.
    if (directoryType == null) directoryType = CheckoutDirectoryType.DEFAULT;
    return directoryType;
  }

  public void setDirectoryType(CheckoutDirectoryType directoryType) {
    this.directoryType = directoryType;
  }

  public void addPreviousDirectory(String directory) {
    entries.add(directory, 5);
  }

  @Override
  public void save(@NotNull PropertyWriter writer) throws PersistenceException {
    if (writer == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    entries.save("previousCheckoutDirectories", writer);
    CheckoutDirectoryType.save(writer, "checkoutDirectoryType", this.getDirectoryType());
  }

  @Override
  public void load(@NotNull PropertyReader2 reader) throws PersistenceException {
    if (reader == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    entries.load("previousCheckoutDirectories", reader);
    // The type currently held, DEFAULT when unset, is passed to the loader as its third argument.
    directoryType = CheckoutDirectoryType.load(reader, "checkoutDirectoryType", this.getDirectoryType());
  }
}
