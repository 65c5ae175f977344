package talvatra;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.types.Status.Kind;
import org.jetbrains.annotations.NotNull;

/** The file states the program answers the shell's state requests with, read from Subversion's working copy status and kept a second; the shell's requests tracked by the session drop the kept states, so changes show at once. */
final class ShellStates implements StatesProcessor, ShellContext.Session, ShellContext.StateTracker {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.server");

    /** File to ShellStatus; states live one second. */
    private final TimedCache states = new TimedCache(1000);

    /** Answers every path with its state, and the states of their parents too, which the shell compares with. */
    @Override
    public boolean process(List<String> entries, List relevant, Map statusMap) {
        ClientContext client = ClientContext.create();
        try {
            for (String entry : entries) {
                File file = new File(entry);
                if (relevant != null) {
                    relevant.add(file);
                }
                statusMap.put(file, getState(file, client));
            }
            for (String entry : entries) {
                File parent = new File(entry).getParentFile();
                if (parent != null && !statusMap.containsKey(parent)) {
                    statusMap.put(parent, getState(parent, client));
                }
            }
            return true;
        }
        finally {
            client.dispose();
        }
    }

    @Override
    @NotNull
    public ShellContext.StateTracker getStateTracker() {
        return this;
    }

    @Override
    public void begin() {
        dropStates();
    }

    @Override
    public void refresh() {
        dropStates();
    }

    @Override
    public void beginExecution() {
        dropStates();
    }

    private void dropStates() {
        synchronized (states) {
            states.clear();
        }
    }

    @NotNull
    private ShellStatus getState(@NotNull File file, @NotNull ClientContext client) {
        ShellStatus state;
        synchronized (states) {
            state = (ShellStatus) states.get(file);
        }
        if (state == null) {
            state = readState(file, client);
            synchronized (states) {
                states.put(file, state);
            }
        }
        return state;
    }

    /** Files outside any working copy, and those whose status cannot be read, are unknown. */
    @NotNull
    private static ShellStatus readState(@NotNull File file, @NotNull ClientContext client) {
        Status2 status;
        try {
            status = WorkingCopyStatus.getStatus(file, client);
        }
        catch (RuntimeException e) {
            LOG.debug("No state for " + file + ": " + e.getMessage());
            return ShellStatus.unknown;
        }
        if (status == null) {
            return ShellStatus.unknown;
        }
        if (status.isIgnoredFlag() || status.getTextStatus() == Kind.ignored) {
            return ShellStatus.ignored;
        }
        ChangeKind3 properties = status.getChangeKind();
        ConflictState conflict = properties == ChangeKind3.conflict ? ConflictState.conflictedStatus
                : properties == ChangeKind3.modified ? ConflictState.modifiedStatus : ConflictState.unchangedStatus;
        StatusInfo info = StatusInfo.create(file, file.isDirectory() ? NodeKind.DIRECTORY : NodeKind.LOCAL, toNodeStatus(status.getTextStatus()),
                conflict, false, false, LockStatus.normalStatus);
        return ShellStatus.fromStatusInfo(info);
    }

    /** A missing item is shown as removed, an external one by its own (normal) state. */
    @NotNull
    private static NodeStatus3 toNodeStatus(@NotNull Kind kind) {
        switch (kind) {
            case modified:
                return NodeStatus3.modifiedStatus;
            case added:
                return NodeStatus3.addedStatus;
            case deleted:
            case missing:
                return NodeStatus3.deletedStatus;
            case replaced:
                return NodeStatus3.replacedStatus;
            case conflicted:
                return NodeStatus3.conflictedStatus;
            case obstructed:
                return NodeStatus3.obstructedStatus;
            case incomplete:
                return NodeStatus3.incompleteStatus;
            case ignored:
                return NodeStatus3.ignoredStatus;
            case unversioned:
            case none:
                return NodeStatus3.unversionedStatus;
            default:
                return NodeStatus3.normalStatus;
        }
    }
}
