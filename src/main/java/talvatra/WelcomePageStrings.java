/*
 * Supplies the welcome dialog's title, question, description and the four action labels used by
 * StartPage; only the open-project label goes through TextFactory.translate, and the rest are
 * fixed English.
 */
package talvatra;

public final class WelcomePageStrings {

  public static String getWelcomeTitle() {
    return "Welcome to TalvaTra";
  }

  public static String getOpenWorkingCopyText() {
    return "Open existing working copy";
  }

  public static String getCheckoutText() {
    return "Check out project from repository";
  }

  public static String getImportText() {
    return "Import project into repository";
  }

  public static String getOpenProjectText() {
    return TextFactory.translate("Open existing project(s)");
  }

  public static String getQuestionText() {
    return "What do you want to do?";
  }

  public static String getDescription() {
    // Covers all four options in one sentence, shown with the question.
    return "Select whether to open an existing working copy, check out a new project from the repository, import a project into the repository or open a TalvaTra project.";
  }

}
