/*
 * Supplies a RepositoryLocation to callers on request.
 */
package talvatra;

public interface LocationProvider {

    RepositoryLocation getLocation();
}
