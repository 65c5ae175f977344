/*
 * Supplies the MIME-type dialog texts. The property name goes through Localizer and the custom
 * label through TextFactory; the title, labels, prompt and help text are fixed English strings.
 */
package talvatra;

public final class MimeTypeStrings {
  public static String getPropertyName() {
    return Localizer.translate("MIME-Type");
  }

  public static String getChangeTitle() {
    return "Change MIME-Type";
  }

  public static String getTextLabel() {
    return "Text";
  }

  public static String getBinaryLabel() {
    return "Binary";
  }

  public static String getCustomLabel() {
    return TextFactory.translate("Custom");
  }

  public static String getForceLabel() {
    return "Force";
  }

  public static String getSelectPrompt() {
    return "Select the MIME-type";
  }

  public static String getHelpText() {
    return "You may select generic types for text or binary files or explicitly provide it.";
  }
}
