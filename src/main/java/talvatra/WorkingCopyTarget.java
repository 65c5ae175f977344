package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** A working-copy item a Subversion client works on, named by its file. */
public interface WorkingCopyTarget {

    /**
     * Never null; the item is known to the client only through this file.
     */
    @NotNull
    File getFile();
}
