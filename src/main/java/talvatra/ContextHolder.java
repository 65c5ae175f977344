package talvatra;

import org.jetbrains.annotations.NotNull;

/** Holds what a window's work runs against: its project, its workspace of windows, and the progress sink that owns its background work. */
public interface ContextHolder {

    @NotNull
    Project getProject();

    @NotNull
    WindowFactoryApi getWorkspace();

    @NotNull
    ProgressSink getOwner();
}
