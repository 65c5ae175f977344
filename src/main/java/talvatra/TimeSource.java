package talvatra;

/** The clock a merge reads its times from. */
public interface TimeSource {
}
