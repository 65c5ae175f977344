package talvatra;

/** Which version resolves a conflict: the base, the merged file, one's own or the incoming changes (in the conflicting parts or in full), or none yet. */
public enum ConflictChoice {
    /**
     * BASE and MERGED name a file; the other choices take one side or put the decision off.
     */
    BASE,
    MERGED,
    MINE_CONFLICT,
    MINE_FULL,
    THEIRS_CONFLICT,
    THEIRS_FULL,
    POSTPONE
}
