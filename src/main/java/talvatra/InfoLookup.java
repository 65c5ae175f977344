/*
 * Finds the Subversion info of the nearest versioned directory at or above a file, asking the
 * client once per level.
 */
package talvatra;

import java.io.File;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InfoLookup {

    public static Info findInfo(@Nullable File file, @NotNull TalvaTraClient commandClient) {
        if (file == null) {
            return null;
        }
        // A non-directory, including a path that does not exist, starts the search from its
        // parent.
        file = file.isDirectory() ? file : file.getParentFile();
        while (file != null) {
            Info info = fetchInfoOrNull(file, commandClient);
            if (info != null) {
                return info;
            }
            file = file.getParentFile();
        }
        return null;
    }

    @Nullable
    private static Info fetchInfoOrNull(File file, TalvaTraClient commandClient) {
        try {
            return commandClient.getInfo(file);
        } catch (SubversionException e) {
            // Only not-versioned errors let the walk continue upward; any other error ends it with
            // ConflictException.
            if (ConflictException.isNotVersioned(e)) {
                return null;
            }
            throw new ConflictException(e);
        }
    }
}
