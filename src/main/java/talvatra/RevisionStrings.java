/*
 * Fixed English texts for the revision dialog's title and select label.
 */
package talvatra;

final class RevisionStrings {

  public static String titleFor(String additionalInfo) {
    return "Revisions for " + additionalInfo;
  }

  public static String getSelectLabel() {
    return "Select";
  }
}
