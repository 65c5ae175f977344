package talvatra;

/** Told when each part of a working copy scan begins and ends. */
public interface ScanProgress {

    /** Reports nothing, for scans that run without a visible progress. */
    ScanProgress NOOP = new ScanProgress() {
        @Override
        public void begin() {
        }

        @Override
        public void end() {
        }
    };

    void begin();

    void end();
}
