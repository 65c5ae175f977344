/*
 * Pairs a name with a repository root URL and its display limits, and persists all three.
 * getDisplayRange creates a default PeriodSettings on first call when none has been set or read.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RevisionRangeSettings implements Persistable {
  private String name;
  private SvnUrl root;
  private PeriodSettings displayRange;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public PeriodSettings getDisplayRange() {
    if(displayRange == null) {
      displayRange = new PeriodSettings();
    }
    return displayRange;
  }

  public SvnUrl getRoot() {
    return root;
  }

  public void setRoot(SvnUrl root) {
    this.root = root;
  }

  /** As lists show the location: its name and URL. */
  @Override
  public String toString() {
    String url = root != null ? root.toDecodedString() : "";
    // Example: name "main" with a root gives "main (" + decoded URL + ")"; a null or empty name
    // gives the decoded URL alone, and a null root makes the URL part empty.
    return name != null && !name.isEmpty() ? name + " (" + url + ")" : url;
  }

  @Override
  public void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
    writer.writeString("name", name);
    SvnUrlStorage.write(writer, "root", root);
    // The field is written as it stands, so it is null here unless getDisplayRange or readSettings
    // has set it.
    writer.writeObject("displayRange", displayRange);
  }

  @Override
  public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
    name = reader.readString("name", name);
    root = SvnUrlStorage.read(reader, "root", root);
    displayRange = (PeriodSettings) reader.readObject("displayRange", displayRange);
  }
}
