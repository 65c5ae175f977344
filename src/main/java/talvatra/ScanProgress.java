package talvatra;

/** Told when each part of a working copy scan begins and ends. */
public interface ScanProgress {

    /** Reports nothing, for scans that run without a visible progress. */
    ScanProgress NOOP = new ScanProgress() {
        // NOOP ignores both calls and keeps the default scope NONE.
        @Override
        public void begin() {
        }

        @Override
        public void end() {
        }
    };

    /**
     * Paired with end for each part of the scan.
     */
    void begin();

    /** Where the parts of the scan report what they do; nowhere unless the scan has a visible progress. */
    default ProgressScope getScope() {
        return ProgressScope.NONE;
    }

    void end();
}
