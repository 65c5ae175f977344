/*
 * Supplies the executable-property texts; only the property name goes through Localizer, the rest
 * are fixed English strings.
 */
package talvatra;

public final class ExecutableStrings {
  public static String getPropertyName() {
    return Localizer.translate("Executable-Property");
  }

  public static String getChangeTitle() {
    return "Change Executable-Property";
  }

  public static String getExecutableLabel() {
    return "Executable";
  }

  public static String getNonExecutableLabel() {
    return "Non-Executable";
  }
}
