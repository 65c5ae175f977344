package talvatra;

/** Keeps the repository transactions a commit opens. */
public interface TransactionManager {
}
