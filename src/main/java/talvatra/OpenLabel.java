/*
 * Supplies the fixed label text "Open", returned as a literal.
 */
package talvatra;

public final class OpenLabel {
  public static String getLabel() {
    return "Open";
  }
}
