/*
 * Immutable description of one side of a file compare: its title, content source and encoder, an
 * optional writer for saving, a tri-state binary flag and a label.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareSide {

  private final String name;
  private final ContentTarget target;
  private final ContentEncoder content;
  private final ContentWriter writer;
  private final Boolean binary;
  private final String label;

  /**
   * Merges two tri-state flags. The result is TRUE if either is TRUE, otherwise FALSE if either is
   * FALSE, otherwise null. For example, (null, FALSE) gives FALSE and (FALSE, TRUE) gives TRUE.
   */
  @Nullable
  public static Boolean combineBinaryFlags(@Nullable final Boolean binary1, @Nullable final Boolean binary2) {
    if (binary1 != null && binary1.booleanValue()) {
      return Boolean.TRUE;
    }

    if (binary2 != null && binary2.booleanValue()) {
      return Boolean.TRUE;
    }

    if (binary1 != null) {
      return binary1;
    }
    if (binary2 != null) {
      return binary2;
    }
    return null;
  }

  public CompareSide(@NotNull final String name, @Nullable final ContentTarget target, final ContentEncoder content, @Nullable final ContentWriter writer, @Nullable final Boolean binary,
                     @Nullable final String label) {
    this.name = name;
    this.target = target;
    this.content = content;
    this.writer = writer;
    this.binary = binary;
    this.label = label;
  }

  public String getName() {
    return name;
  }

  public ContentEncoder getContent() {
    return content;
  }

  @Nullable
  public ContentTarget getTarget() {
    return target;
  }

  @Nullable
  public ContentWriter getWriter() {
    return writer;
  }

  @Nullable
  public Boolean isBinary() {
    return binary;
  }

  @Nullable
  public String getLabel() {
    return label;
  }
}
