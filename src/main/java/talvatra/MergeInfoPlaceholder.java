/*
 * Empty class with no members, state or behavior.
 */
package talvatra;

public class MergeInfoPlaceholder {
}
