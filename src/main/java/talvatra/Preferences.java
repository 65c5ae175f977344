package talvatra;

/** The repository an output window's commands work on: its URL and the branch and tag layouts that resolve its locations. */
public interface Preferences extends RepositoryTarget, LocationResolver, Repository {
}
