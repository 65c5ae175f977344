package talvatra;

/** Whether commands offer the advanced choices of how deep they reach. */
public interface RecursionOptions {

    /**
     * When false, the advanced depth choices are not offered.
     */
    boolean isAdvancedRecursion();
}
