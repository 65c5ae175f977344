package talvatra;

/** Access to a repository (rather than a working copy) that a window's commands work on; each command takes a client context from it. */
public interface RepositoryAccess extends WorkingCopy {
}
