/*
 * Persists an optional svnadmin executable path under one property key through PropertyUtil. When
 * loading, the current value is passed as the fallback, so it is kept if the reader does not
 * supply the key.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class SvnadminSettings implements Persistable {
  private File svnadminExecutable;

  @Override
  public void saveState(@NotNull PropertyWriter propertyWriter) {
    if (propertyWriter == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    PropertyUtil.writeFile(propertyWriter, "svnadminExecutable", this.svnadminExecutable);
  }

  @Override
  public void loadState(@NotNull PropertyReader2 propertyReader) {
    if (propertyReader == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    this.svnadminExecutable = PropertyUtil.readFile(propertyReader, "svnadminExecutable", this.svnadminExecutable);
  }
}
