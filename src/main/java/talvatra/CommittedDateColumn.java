/*
 * Date column for the last committed change: it gives DateValueColumn the key
 * "svn:entry:committed-date", its title and the date format, and supplies dateOf, which reads the
 * committed time from a remote status.
 */
package talvatra;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public final class CommittedDateColumn extends DateValueColumn {
    public CommittedDateColumn(@NotNull DateFormatSource dateFormat) {
        super("svn:entry:committed-date", ColumnTitles.lastChangedTitle(), dateFormat);
        if (dateFormat == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
    }

    @Override
    @NotNull
    public ColumnKind getKind() {
        ColumnKind kind = ColumnKind.lastChanged;
        if (kind == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return kind;
    }

    @Override
    protected Date dateOf(RemoteStatus2 remoteStatus) {
        long timestamp = remoteStatus.getCommittedDate();
        // -1 marks a status without a commit time and yields null, rather than a Date one
        // millisecond before the epoch.
        return timestamp != -1L ? new Date(timestamp) : null;
    }
}
