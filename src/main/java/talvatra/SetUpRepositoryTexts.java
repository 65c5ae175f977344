/*
 * Fixed English strings for the repository set-up dialog and its progress. Only localizedTitle
 * passes its text through Localizer; the rest return the raw string.
 */
package talvatra;

public final class SetUpRepositoryTexts {
  public static String localizedTitle() {
    return Localizer.localize(title());
  }

  public static String title() {
    return "Set Up Local Repository";
  }

  public static String description() {
    return "Select the empty local directory where the repository shall be created. The repository will only be initialized now, content can be added later.";
  }

  public static String progressMessage() {
    return "Creating Repository";
  }

  public static String importPrompt() {
    return "Proceed with importing files into this repository";
  }
}
