package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/** A file of the repository tree, with what the browser's file table shows of it. */
public interface TreeFile {

    @NotNull
    String getName();

    /** The size of the file in bytes. */
    long getSize();

    /**
     * The author of the file's last change.
     */
    String getLastAuthor();

    /** When the file was last changed. */
    Date getLastChanged();
}
