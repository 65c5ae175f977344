/*
 * A named item that accepts observers, reports whether it is active and can be reset.
 */
package talvatra;

public interface NamedResource {
    public String getName();

    public void addObserver(Consumer o);

    public boolean isActive();

    public void reset();
}
