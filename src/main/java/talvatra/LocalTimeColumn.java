/*
 * Date column for the working-copy file's modification time, giving DateValueColumn the key "Local
 * Time", its title and the date format.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocalTimeColumn extends DateValueColumn {
    public LocalTimeColumn(@NotNull DateFormatSource dateFormat) {
        super("Local Time", ColumnTitles.fileTimeTitle(), dateFormat);
        if (dateFormat == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

    @Override
    @NotNull
    public ColumnKind getKind() {
        ColumnKind kind = ColumnKind.fileModificationTime;
        if (kind == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return kind;
    }

    @Override
    @Nullable
    protected Date dateOf(RemoteStatus2 remoteStatus) {
        long timestamp = remoteStatus.getLocalTime();

        // A date appears only for locally versioned items whose time is not -1. A null versioned
        // flag counts as unversioned, so such files show no time.
        return Boolean.TRUE.equals(remoteStatus.isVersionedLocally()) && timestamp != -1L ? new Date(timestamp) : null;
    }
}
