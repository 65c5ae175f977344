/*
 * Holds, for one location, a non-empty list of move pairs whose target is that very location, kept
 * in the order given.
 */
package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MoveCandidateGroup {
    private final RepositoryLocation source;
    private final List candidates;

    public MoveCandidateGroup(
        RepositoryLocation source,
        List candidates
    ) {
        boolean hasCandidates = !candidates.isEmpty();
        // An empty list is rejected, which lets toString and MoveSuggestion read element 0 without
        // a bounds check.
        Checks.check(hasCandidates);
        Iterator it = candidates.iterator();
        while (it.hasNext()) {
            MovePair movePair = (MovePair) it.next();
            // This is a reference comparison: every pair must hold this exact location object, not
            // just an equal one.
            Checks.check(movePair.getTarget() == source);
        }

        this.source = source;
        this.candidates = candidates;
    }

    public String toString() {
        return "(" + source + ", " + ((MovePair) candidates.get(0)).getSource() + "=" +
        ((MovePair) candidates.get(0)).getSimilarity() + ")";
    }

    public RepositoryLocation getSource() {
        return source;
    }

    public List getCandidates() {
        // Returns a read-only view, so callers cannot reorder or drop candidates through it.
        return Collections.unmodifiableList(candidates);
    }
}
