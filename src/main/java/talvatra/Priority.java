/*
 * Two fixed priority constants compared by identity; RefreshScheduler maps HIGH and LOW to its two
 * refresh threads.
 */
package talvatra;

public class Priority {
	public static final Priority HIGH = new Priority("high");
	public static final Priority LOW = new Priority("low");

	private final String name;

	private Priority(final String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
