/*
 * Fixed English header texts for the property columns, one getter per column, each returning the
 * same literal on every call.
 */
package talvatra;

public final class PropertyLabels
{
  public static String getEolLabel()
  {
    return "EOL";
  }
  
  public static String getKeywordsLabel() {
    return "Keyw.";
  }
  
  public static String getTypeLabel() {
    return "Type";
  }
  
  public static String getNeedsLockLabel() {
    return "Needs Lock";
  }
  
  public static String getExecutableLabel() {
    return "Executable";
  }
  
  public static String getMergeInfoLabel() {
    return "Merge Info";
  }
}
