package talvatra;

import java.util.concurrent.locks.ReentrantLock;

import org.jetbrains.annotations.Nullable;

/**
 * Proof that a scan holds a working copy model's scan lock, and of what kind of scan it is; the
 * dummy token stands for scans that take no lock.
 */
public final class ScanToken {

    /** The token of a scan that holds no lock. */
    public static final ScanToken DUMMY = new ScanToken(null, null);

    @Nullable
    private final ReentrantLock lock;
    @Nullable
    private final String kind;

    /**
     * Package-private, so tokens with a lock come only from this package.
     */
    ScanToken(@Nullable ReentrantLock lock, @Nullable String kind) {
        this.lock = lock;
        this.kind = kind;
    }

    @Nullable
    ReentrantLock getLock() {
        return lock;
    }

    /** The kind of scan that took the lock, such as "refresh"; null for the dummy token. */
    @Nullable
    String getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return kind != null ? "ScanToken[" + kind + "]" : "ScanToken[dummy]";
    }
}
