package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The status database as the refresh threads and the file monitor write to it. */
public interface ClientContext2 {

    /** A session for reading states; the caller closes it. */
    @NotNull
    CacheSession openSession();

    /** A new stamp for the states one refresh writes. */
    @NotNull
    Flags createFlags();

    /** Re-reads the states below file (all levels when recursive) and stamps them. */
    void refreshTree(@NotNull Flags flags, @NotNull File file, boolean recursive) throws IOException;

    /** Stores the given StatusInfo values under the stamp. */
    void applyStatuses(@NotNull Flags flags, @NotNull List statuses) throws IOException;

    /** Brings the state of one changed path up to date. */
    void updatePath(@NotNull SvnPath path, @NotNull Flags flags) throws IOException;

    /** Writes pending states to disk; with force also those not yet due. */
    void flush(boolean force) throws IOException;
}
