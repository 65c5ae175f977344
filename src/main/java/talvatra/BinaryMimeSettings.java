package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Base settings plus one flag; the base fields are read and written first.
 */
public final class BinaryMimeSettings extends BaseSettings {
  private boolean ignoreBinaryMimeType;

  public boolean isIgnoreBinaryMimeType() {
    return ignoreBinaryMimeType;
  }

  public void setIgnoreBinaryMimeType(boolean flag) {
    ignoreBinaryMimeType = flag;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter propertywriter)
    throws PersistenceException {
    super.writeTo(propertywriter);

    // The key spells "MIME" in capitals, unlike the field; keep it so stored values still load.
    propertywriter.writeBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 propertyreader2)
    throws PersistenceException {
    super.readFrom(propertyreader2);

    ignoreBinaryMimeType = propertyreader2.readBoolean("ignoreBinaryMIMEType", ignoreBinaryMimeType);
  }
}
