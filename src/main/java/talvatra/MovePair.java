/*
 * Immutable pairing of a source location, a target location and their similarity score. As a diff
 * item it is identified by its target path.
 */
package talvatra;

public final class MovePair implements DiffItem {
    private final RepositoryLocation source;
    private final RepositoryLocation target;
    /**
     * Set by SimilarityAnalyzer, which drops pairs below 0.5 and uses 0.9999 for large or binary
     * files that FileContents.areEqual finds equal.
     */
    private final double similarity;

    public MovePair(
        RepositoryLocation source,
        RepositoryLocation target,
        double similarity
    ) {
        this.source = source;
        this.target = target;
        this.similarity = similarity;
    }

    @Override
    public RepoPath getInfo() {
        return target.getPath();
    }

    public RepositoryLocation getSource() {
        return source;
    }

    public RepositoryLocation getTarget() {
        return target;
    }

    public double getSimilarity() {
        return similarity;
    }
}
