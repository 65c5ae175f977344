/*
 * Declares no fields or methods.
 */
package talvatra;

class SortMenuSupport {
}
