/*
 * Persisted open settings: the most files to open at once, an editor list and an optional
 * directory command. The limit defaults to 10. The setter clamps it between 1 and 100, and
 * readFrom uses the same setter, so a stored 250 loads as 100 and a stored 0 as 1. writeTo and
 * readFrom use the same three keys.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenLimitPreferences implements Persistable
{
  /**
   * Same object as newInstance, typed as Persistable for code that only needs persistence.
   */
  public static Persistable create()
  {
    return new OpenLimitPreferences();
  }

  public static OpenLimitPreferences newInstance()
  {
    return new OpenLimitPreferences();
  }

  private final List editorList = new ArrayList();
  private DirectoryCommand directoryCommand;
  /**
   * The default of 10 is also the fallback when readFrom finds no stored value.
   */
  private int maximumFilesToOpen = 10;

  private OpenLimitPreferences()
  {
  }

  @NotNull
  public List getEditorList()
  {
    List list = this.editorList;
    if (list == null)
    {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return list;
  }

  @Nullable
  public DirectoryCommand getDirectoryCommand()
  {
    return this.directoryCommand;
  }

  public int getMaximumFilesToOpen()
  {
    return this.maximumFilesToOpen;
  }

  public void setMaximumFilesToOpen(int value)
  {
    this.maximumFilesToOpen = MathUtil.clamp(1, value, 100);
  }

  @Override
  public void writeTo(@NotNull PropertyWriter writer)
    throws PersistenceException
  {
    if (writer == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    writer.writeInt("maximumNumberOfFilesToOpenAtOnce", this.maximumFilesToOpen);
    writer.writeList("editorList", editorList);
    writer.writeObject("directoryCommand", directoryCommand);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 reader)
    throws PersistenceException
  {
    if (reader == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    setMaximumFilesToOpen(reader.readInt("maximumNumberOfFilesToOpenAtOnce", this.maximumFilesToOpen));

    // The final list is handed to readList, and any return value is ignored.
    reader.readList("editorList", editorList);
    this.directoryCommand = ((DirectoryCommand) reader.readObject("directoryCommand", (Persistable) null));
  }
}
