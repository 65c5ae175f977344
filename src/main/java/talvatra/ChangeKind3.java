/*
 * Change kinds; Status2.getChangeKind picks one from property status alone.
 */
package talvatra;

public enum ChangeKind3 {
    conflict,
    modified,
    unchanged;

    public static ChangeKind3[] copyValues() {
        return (ChangeKind3[]) values().clone();
    }
}
