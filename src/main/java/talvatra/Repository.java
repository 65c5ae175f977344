package talvatra;

/** The repository an action context works with, handed on to the panels that choose locations in it. */
public interface Repository {
}
