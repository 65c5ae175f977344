package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Judges the lock token a working-copy file holds after a lock was requested. */
public final class LockChecker {

    private LockChecker() {
    }

    /**
     * ACQUIRED when the file holds a token and, if an expected token is given, that one (any other
     * token counts only when others are accepted); NOT_LOCKED without a token; OTHER_LOCK else.
     */
    @NotNull
    public static LockState checkLock(@Nullable String token, @Nullable String expectedToken, boolean acceptOther) {
        // An empty token counts as no token.
        if (token == null || token.isEmpty()) {
            return LockState.NOT_LOCKED;
        }
        // With no expected token, any token counts as acquired. For example, expecting A while B
        // is held gives OTHER_LOCK unless acceptOther is set.
        if (expectedToken == null || expectedToken.equals(token) || acceptOther) {
            return LockState.ACQUIRED;
        }
        return LockState.OTHER_LOCK;
    }
}
