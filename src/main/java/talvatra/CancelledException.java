/*
 * Checked signal that work was cancelled, passed up through matching and diffing.
 */
package talvatra;

public class CancelledException extends Exception {
}
