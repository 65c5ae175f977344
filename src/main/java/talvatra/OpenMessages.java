/*
 * Fixed English texts for the open action and its preference page.
 */
package talvatra;

public final class OpenMessages
{
  public static String openLabel()
  {
    return "Open";
  }

  public static String confirmOpenMessage(int itemCount, String verb)
  {
    // The verb is lowercased: ("Open", 12) gives "Do you really want to open 12 files at once?"
    return "Do you really want to " + verb.toLowerCase() + " "
           + itemCount + " files at once?";
  }

  public static String limitWarningText(int max, String verb)
  {
    return "This warning occurs when you try to " + verb.toLowerCase()
           + " more than " + max + " files at once. "
           + "You can change this limit in the Preferences.";
  }

  public static String limitPreferenceLabel()
  {
    return "Don't open or compare more than";
  }

  public static String filesAtOnceLabel()
  {
    return "files at once";
  }

  public static String openTitle()
  {
    return "Open";
  }
}
