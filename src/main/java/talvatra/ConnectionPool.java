package talvatra;

/** The shared source of repository connections that the services of a repository view hand on to the plans they make. */
public interface ConnectionPool {
}
