package talvatra;

import org.jetbrains.annotations.Nullable;

/** Frees what graph painters hold once they are done with it. */
public final class Disposables {

    private Disposables() {
    }

    /** Frees the colours of the set (see GraphColorSet.dispose); a null set is ignored. */
    public static void dispose(@Nullable GraphColorSet colors) {
        GraphColorSet.dispose(colors);
    }
}
