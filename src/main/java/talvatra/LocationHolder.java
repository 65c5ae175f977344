/*
 * A fixed LocationProvider that always returns the location given to its constructor.
 */
package talvatra;

public class LocationHolder implements LocationProvider {

    private final RepositoryLocation location;

    public LocationHolder(final RepositoryLocation location) {
        this.location = location;
    }

    @Override
    public RepositoryLocation getLocation() {
        return this.location;
    }
}
