package talvatra;

/** Something with a name to show, such as a project or a conflict resolver; the same as Named2. */
public interface Named extends Named2 {
}
