/*
 * Returns fixed English label strings for the credential and realm settings screens.
 * getRepositoryLabel and getRepositoryTitle return the same text.
 */
package talvatra;

public final class UiLabels {
  public static String getDeleteLabel() {
    return "Delete";
  }
  public static String getShowPasswordsLabel() {
    return "Show Passwords";
  }
  public static String getRealmLabel() {
    return "Realm";
  }
  public static String getPasswordLabel() {
    return "Password/Passphrase";
  }
  public static String getRepositoryLabel() {
    return "Repository";
  }
  public static String getRepositoryTitle() {
    return "Repository";
  }
  public static String getUserNameLabel() {
    return "User Name";
  }
  /**
   * Used as the heading for the date-sorted credentials column.
   */
  public static String getLastUsedAtLabel() {
    return "Last Used At";
  }
  public static String getSavePasswordLabel() {
    return "Save password";
  }
  public static String getSavePassphraseLabel() {
    return "Save passphrase";
  }
}
