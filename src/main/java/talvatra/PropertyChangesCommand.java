package talvatra;

import java.util.HashSet;
import java.util.Set;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads the properties of a changed item at its base and at its modified revision from the repository and shows them side by side in the property compare dialog. */
final class PropertyChangesCommand implements CommitTask {
    private final LockInfo modified;
    private final LockInfo base;
    private final PropertyServiceProvider context;
    private final ItemRevision source;
    private final DialogDisplayer displayer;
    private final WindowFactoryApi windows;

    PropertyChangesCommand(@NotNull LockInfo modified, @NotNull LockInfo base, @NotNull PropertyServiceProvider context,
            @NotNull ItemRevision source, @NotNull DialogDisplayer displayer, @NotNull WindowFactoryApi windows) {
        this.modified = modified;
        this.base = base;
        this.context = context;
        this.source = source;
        this.displayer = displayer;
        this.windows = windows;
    }

    @Override
    @Nullable
    public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
        // Checked before any repository work starts.
        CancelException.check(cancel, true);
        final Set baseProperties;
        final Set modifiedProperties;
        // One context serves both reads. The finally disposes it even when a read fails or the
        // task is cancelled.
        ClientContext client = source.createContext();
        try {
            // Copied into a set: the order of the list and any duplicates are dropped.
            baseProperties = new HashSet(GetPropertyTask.listProperties(base.getUrl(), Revision.getInstance(base.getRevision()), client));
            // A cancel that arrives after the first read skips the second read.
            CancelException.check(cancel, true);
            modifiedProperties = new HashSet(GetPropertyTask.listProperties(modified.getUrl(), Revision.getInstance(modified.getRevision()), client));
        } finally {
            client.dispose();
        }

        // The collector is null when the repository service is not available; then nothing opens.
        PropertyDiffCollector collector = PropertyDiffCollector.create(() -> baseProperties, () -> modifiedProperties,
                base.toString(), modified.toString(), context, windows, displayer);
        if (collector != null) {
            collector.applyChanges();
        }
        return null;
    }
}
