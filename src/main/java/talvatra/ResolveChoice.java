package talvatra;

/** The version a conflicted item is resolved to, as Subversion's resolve offers it (the same choices as ConflictChoice). */
public enum ResolveChoice {
    /**
     * Reordering the constants changes their ordinals and natural order.
     */
    BASE,
    MERGED,
    MINE_CONFLICT,
    MINE_FULL,
    POSTPONE,
    THEIRS_CONFLICT,
    THEIRS_FULL
}
