/*
 * Polled for cancellation; DEFAULT is one shared DefaultCondition instance.
 */
package talvatra;

public interface CancelCheck2 {

    public static final CancelCheck2 DEFAULT = new DefaultCondition();

    public boolean isCancelled();

}
