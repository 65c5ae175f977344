package talvatra;

/** The consistency checks of {@link Preconditions} under the name that part of the code uses. */
public final class Checks extends Preconditions {
    /**
     * Private, so no instances are made; the class serves through its inherited members.
     */
    private Checks() {
    }
}
