package talvatra;

/** Tells which lines of a merged text are conflict markers (start, separator, end). */
public interface ConflictMarkerRules {

    /** For texts that carry no conflict markers: no line is a marker. */
    ConflictMarkerRules DEFAULT = new ConflictMarkerRules() {
        // No line is ever a start here, so the conflict window counts no conflicts and highlights
        // no region.
        @Override
        public boolean isConflictStart(String line) {
            return false;
        }

        @Override
        public boolean isConflictSeparator(String line) {
            return false;
        }

        @Override
        public boolean isConflictEnd(String line) {
            return false;
        }
    };

    /**
     * A start line opens a region that the next end line closes. The conflict window counts one
     * conflict for each such pair.
     */
    boolean isConflictStart(String line);

    boolean isConflictSeparator(String line);

    boolean isConflictEnd(String line);
}
