package talvatra;

/**
 * Source of batch notifications; a registered listener receives begin and end calls in matching
 * pairs.
 */
public interface ChangeListenerRegistry extends ListenerSource {

	void addListener( BatchListener listener );
	void removeListener( BatchListener listener );

	/** True once the registry is gone, so no more batches will come. */
	boolean isDisposed();
	
}
