package talvatra;

import java.io.IOException;

/** One item of a diff table whose content diff is computed on demand. */
public interface CompareItem {

    /** The path the item stands for. */
    RepoPath getInfo();

    /** Computes the diff; force loads content of any size. */
    CompareResult compare(boolean force, CancelToken token) throws IOException, CancellationChecker;
}
