package talvatra;

import java.io.IOException;

/** The content of a diff of one path, loaded on demand. */
public interface DiffContent {

    /**
     * The path whose two sides this content holds.
     */
    RepoPath getPath();

    /** Loads both sides; unless unlimited, large content is cut off. */
    DiffOutput load(boolean unlimited, CancelToken cancelToken) throws IOException, CancelException;
}
