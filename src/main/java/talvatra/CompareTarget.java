/*
 * An immutable bundle of what one compare side needs: content, properties, source, file and an
 * optional binary flag. It also has static helpers that decide from svn:mime-type whether a file
 * is binary. isBinaryInWorkingCopy reads the working-revision properties and maps a Subversion
 * failure to null, meaning unknown.
 */
package talvatra;

import java.io.File;
import java.util.Collection;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareTarget {

  private final ContentTarget target;
  private final PropertySource propertySource;
  private final File file;
  private final Boolean binary;
  private final Source source;

  /**
   * Scans the properties for svn:mime-type. A text type returns false at once. A non-text type
   * returns true at once unless mul is set; in that case the scan continues and ends false if no
   * text type follows. With no mime-type property, the result is false.
   */
  public static boolean isBinaryMimeType(@NotNull final Collection pv, final boolean mul) {
    for (final PropertyValue p : (Collection<PropertyValue>) pv) {
      if (p.getName().equals("svn:mime-type")) {

        final String type = p.getTextValue();

        final boolean text = MimeType.of(type).isText();
        if (text || !mul) {
          return !text;
        }
      }
    }
    return false;
  }

  @Nullable
  public static Boolean isBinaryInWorkingCopy(final RepositoryLocation entry, final ClientContext context, final boolean flag) {
    try {
      final Collection pvs = PropertyReader.read(entry, Revision.WORKING, context);
      return Boolean.valueOf(isBinaryMimeType(pvs, flag));
    }
    catch (final SubversionException e) {
      return null;
    }
  }

  @NotNull
  public static CompareTarget create(final ContentTarget target, final PropertySource propertySource, final Source source, final File file, final Boolean binary) {
    return new CompareTarget(target, propertySource, source, file, binary);
  }

  private CompareTarget(@Nullable final ContentTarget target, @Nullable final PropertySource propertySource, @Nullable final Source source, @Nullable final File file, @Nullable final Boolean binary) {
    this.target = target;
    this.file = file;
    this.binary = binary;
    this.source = source;
    this.propertySource = propertySource;
  }

  @Nullable
  public ContentTarget getTarget() {
    return target;
  }

  @Nullable
  public PropertySource getPropertySource() {
    return propertySource;
  }

  @Nullable
  public File getFile() {
    return file;
  }

  @Nullable
  public Boolean getBinary() {
    return binary;
  }

  @Nullable
  public Source getSource() {
    return source;
  }
}
