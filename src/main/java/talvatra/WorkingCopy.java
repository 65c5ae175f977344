package talvatra;

/** The working copy (or repository access) a window's commands work on, handing out client contexts for them. */
public interface WorkingCopy extends ItemRevision {
}
