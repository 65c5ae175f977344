/*
 * The three change kinds that ConflictInfo maps incoming conflict actions onto.
 */
package talvatra;

public enum ChangeType2 {
    added,
    changed,
    deleted,
    ;
}
