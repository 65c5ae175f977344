/*
 * Extends the shared tool settings with one flag, ignoreBinaryMimeType, and stores it under the
 * key "ignoreBinaryMIMEType", always after the base class has written or read its own properties.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BinaryMimeSettings extends BaseSettings implements ToolsRegistry {
  private boolean ignoreBinaryMimeType;

  public boolean isIgnoreBinaryMimeType() {
    return ignoreBinaryMimeType;
  }

  public void setIgnoreBinaryMimeType(boolean flag) {
    ignoreBinaryMimeType = flag;
  }

  /** The external tool of the first pattern matching the name; null when the built-in compare applies. */
  @Override
  @Nullable
  public ExternalTool findTool(@NotNull String fileName) {
    // The lookup result is cast and used directly; it is returned only when it is a diff tool or a
    // file opener, and any other tool gives null.
    ExternalTool tool = (ExternalTool) getTool(fileName);
    return tool.isDiffTool() || tool.isFileOpener() ? tool : null;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter propertywriter)
    throws PersistenceException {
    super.writeTo(propertywriter);

    propertywriter.writeBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 propertyreader2)
    throws PersistenceException {
    super.readFrom(propertyreader2);

    // The current field value is the fallback, so a document without this key keeps it, false on a
    // new object.
    ignoreBinaryMimeType = propertyreader2.readBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
  }
}
