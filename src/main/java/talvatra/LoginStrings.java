/*
 * Supplies fixed English labels for revision and login fields; only the login label goes through
 * TextFactory.translate.
 */
package talvatra;

public final class LoginStrings {

  public static String getHeadRevisionName() {
    return "HEAD";
  }

  public static String getRevisionName() {
    return "Revision";
  }

  public static String getUserNameName() {
    return "User Name";
  }

  public static String getPasswordName() {
    return "Password";
  }

  public static String getLoginName() {
    return TextFactory.translate("Login");
  }

}
