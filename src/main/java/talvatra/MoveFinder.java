/*
 * Thin wrapper that keeps the client and reader factory and runs SimilarityAnalyzer over the given
 * sources and targets. It returns one MoveCandidateGroup per target that has a close enough
 * source.
 */
package talvatra;

import java.util.Collection;
import java.util.Set;

public final class MoveFinder {
    private final ClientContext svnClient;
    private final TextReaderFactory readerFactory;

    public MoveFinder(
        ClientContext svnClient,
        TextReaderFactory readerFactory
    ) {
        this.svnClient = svnClient;
        this.readerFactory = readerFactory;
    }

    public Set findMoves(
        Collection sources,
        Collection targets,
        ProgressScope scope,
        AuthCredentials2 monitor
    ) {
        return SimilarityAnalyzer.findSimilarPairs(sources, targets, readerFactory, svnClient, scope, monitor);
    }
}
