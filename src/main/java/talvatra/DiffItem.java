/*
 * Gives the repository path that the change table uses to decide whether two items are the same.
 */
package talvatra;

public interface DiffItem {
    RepoPath getInfo();
}
