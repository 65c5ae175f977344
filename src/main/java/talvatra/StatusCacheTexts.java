/*
 * Supplies the fixed English texts for the status cache action, dialog and warnings, one static
 * getter per text. Only getTitle passes its text through Localizer; every other getter returns its
 * literal unchanged.
 */
package talvatra;

public class StatusCacheTexts {
  
  public static String getTitle() {
    // Localizes the configure title, so the action title can differ from the unlocalized dialog
    // title that StatusCachePanel sets.
    return Localizer.localize(getConfigureTitle());
  }

  public static String getClearDescription() {
    return "Clear all cached status information";
  }

  public static String getConfigureTitle() {
    return "Configure Status Cache";
  }

  public static String getStatusCacheName() {
    return "Status Cache";
  }

  public static String getNoRootsWarning() {
    return "You have selected no Cache Root paths. Do you actually want to cache no status information?";
  }

  public static String getServiceWarning() {
    return "If you don't want to use a Status Cache, you should consider to stop the background process (service) permanently.";
  }

  public static String getContinueLabel() {
    return "Continue";
  }

  public static String getClearConfirmation() {
    return "Do you really want to clear all cached Status information?";
  }

  public static String getClearWarning() {
    return "Clearing the Status information should not be necessary for normal operation. Make sure that no other processes (TalvaTra, Windows Explorer, etc.) are currently accessing the Status Cache.";
  }

  public static String getClearButtonLabel() {
    return "Clear";
  }

  /**
   * RootsLoadTask shows this when the scanner returns no list, with getServiceHint as the detail
   * text.
   */
  public static String getNoCacheMessage() {
    return "No running Status Cache could be found.";
  }

  public static String getServiceHint() {
    return "Please make sure that the corresponding service or background process is running.";
  }
}
