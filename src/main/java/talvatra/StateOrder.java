package talvatra;

import java.util.Comparator;

/** Orders cached file states by their path, so they are written to the database in key order. */
final class StateOrder implements Comparator<FileStates> {

    @Override
    public int compare(FileStates a, FileStates b) {
        // Orders by canonical key only; two states with equal keys compare as equal.
        return a.getPath().getCanonicalKey().compareTo(b.getPath().getCanonicalKey());
    }
}
