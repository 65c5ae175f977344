/*
 * Supplies the labels and texts shown by the EOL-style dialog. Only the property name goes through
 * Localizer. All other strings are returned as fixed English text.
 */
package talvatra;

public final class EolStyleLabels {

  public static String getPropertyName() {
    return Localizer.get("EOL-Style");
  }

  public static String getChangeTitle() {
    return "Change EOL-Style";
  }

  public static String getNativeOption() {
    return "Platform-dependent (Native)";
  }

  public static String getLfOption() {
    return "LF (Unix, Mac OS X)";
  }

  public static String getCrOption() {
    return "CR (old Mac OS)";
  }

  public static String getCrLfOption() {
    return "CR+LF (Windows)";
  }

  public static String getAsIsOption() {
    return "As is (no conversion)";
  }

  public static String getForceOption() {
    return "Force";
  }

  public static String getDialogTitle() {
    return "Change EOL-style (line-endings)";
  }

  public static String getDescription() {
    return "This property defines which line-endings to use when updating or checking out from the repository.";
  }
}
