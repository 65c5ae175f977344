/*
 * Collects changed entries per working-copy model and hands them to the subclass's doRefresh in
 * batches. cacheItems stores entries by model and then by path, while markChanged and
 * requestRefresh only set pending flags; all three then call scheduleRefresh. A listener
 * registered with the registry raises and lowers a suspend count around batches and updates, and
 * refresh does nothing while that count is above zero. The map is guarded by its own monitor and
 * the flags and count by this, so refresh takes the two locks one after the other.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractBatchedRefresher extends BaseRefresher implements ModelObserver {

	private static final Logger log = Logging.getLogger( "sc.vcs.model.refresh" );

	/**
	 * Model to (path to entry) map; guarded by its own monitor, while the pending flags and suspend
	 * count are guarded by this.
	 */
	private final Map itemsByRoot = new HashMap();
	private final ChangeListenerRegistry registry;
	private final BatchListener listener;
	private boolean disposed;

	/**
	 * Set by markChanged and passed to doRefresh as the changed argument; refresh clears it.
	 */
	private boolean changePending;
	/**
	 * Set by requestRefresh; refreshIfIdle turns it into a forced refresh, and refresh clears it.
	 */
	private boolean forcePending;
	
	/**
	 * Nesting depth of open batches and updates; a non-zero value blocks every refresh.
	 */
	private int suspendCount;

	protected abstract boolean isRefreshable();
	protected abstract void doRefresh( Map items, boolean forced, boolean changed, @Nullable RefreshCallback callback );

	protected AbstractBatchedRefresher( @NotNull ChangeListenerRegistry registry ) {
		super( 100, false, registry );
		
		this.registry = registry;

		listener = new RefreshCounterListener( this );

		// The registry calls this listener around batches and updates, which drives suspendCount;
		// dispose removes it again.
		registry.addListener( listener );
	}

	@Override
	protected final void refreshIfIdle() {
		if ( disposed ) {
			return;
		}

		// The refresh is forced if either flag is set, so it skips the 200-entry threshold in
		// refresh.
		refresh( changePending || forcePending, null );
	}

	@Override
	public final void onRootChanged( @NotNull WorkingCopyModel model ) {
	}
	
	@Override
	public final void cacheItems( @NotNull ItemsChangeEvent event ) {
		if ( disposed ) {
			return;
		}

		synchronized ( itemsByRoot ) {
			final WorkingCopyModel model = event.getModel();

			Map cache = (Map) itemsByRoot.get( model );

			if ( cache == null ) {
				cache = new HashMap();

				itemsByRoot.put( model, cache );
			}

			for ( final Object o : event.getEntries() ) {
				final ChangeEntry2 entry = (ChangeEntry2) o;
				final PathNode item = entry.getNode();

				// A later entry for the same path replaces the earlier one, so each path is
				// counted once toward the threshold.
				cache.put( item.getPath(), entry );
			}
		}

		scheduleRefresh();
	}

	@Override
	public void refreshOnUiThread( @NotNull WorkingCopyModel model, @NotNull final RefreshCallback callback ) {
		if ( disposed ) {
			return;
		}
		
		final long startTime = System.currentTimeMillis();

		Environment.runInUiThread( () -> {
			final long swtStartTime = System.currentTimeMillis();

			try {
				// The registry may have been disposed between queueing this task and running it.
				if ( registry.isDisposed() ) {
					return;
				}

				refresh( true, callback );
			} finally {
				final long swtEndTime = System.currentTimeMillis();

				if ( log.isDebugEnabled() ) {
					log.debug( "QSwt.runInSwtThread (inner) took " + ( swtEndTime - swtStartTime ) + "ms" );
				}
			}
		} );

		// The outer time covers only the runInUiThread call as the caller sees it, while the inner
		// time covers the task body.
		final long endTime = System.currentTimeMillis();
		
		if ( log.isDebugEnabled() ) {
			log.debug( "QSwt.runInSwtThread (outer) took " + ( endTime - startTime ) + "ms" );
		}
	}

	public final void markChanged( @NotNull MarkEvent event ) {
		if ( disposed ) {
			return;
		}
		
		synchronized ( this ) {
			changePending = true;
		}
		
		scheduleRefresh();
	}

	public final void requestRefresh() {
		if ( disposed ) {
			return;
		}
		
		synchronized ( this ) {
			forcePending = true;
		}
		
		scheduleRefresh();
	}

	public final void dispose() {
		Environment.assertInUiThread();
		
		// Pending work is cancelled before disposed is set, and the early returns on disposed stop
		// later scheduling.
		cancelPending();

		disposed = true;
		
		registry.removeListener( listener );
	}

	/**
	 * Calls must come in begin/end pairs and may nest; for example, beginBatch then beginUpdate
	 * gives 2, endUpdate gives 1 with no refresh, and endBatch gives 0 and runs a forced refresh.
	 */
	synchronized void updateSuspendCount( boolean suspend ) {
		if ( suspend ) {
			Preconditions.check( suspendCount < Integer.MAX_VALUE );
			
			suspendCount++;
		} else {
			Preconditions.check( suspendCount > 0 );
			
			suspendCount--;
			
			if ( suspendCount == 0 ) {
				refresh( true, null );
			}
		}
	}

	private void refresh( boolean forced, @Nullable RefreshCallback callback ) {
		boolean changed;
		
		synchronized ( this ) {
			// While suspended, the flags stay set, so the refresh that runs when the count reaches
			// zero can still report changed.
			if ( suspendCount > 0 ) {
				return;
			}
			
			// Both flags are cleared here, before the refreshable and threshold checks.
			changed = changePending;
			changePending = false;
			forcePending = false;
		}
		
		if ( !isRefreshable() || registry.isDisposed() ) {
			return;
		}

		synchronized ( itemsByRoot ) {
			// unforced refreshes wait until enough items have been collected
			if ( !forced && callback == null ) {
				int flushCount = 0;

				for ( final Object root : itemsByRoot.keySet() ) {
					final Map itemMap = (Map) itemsByRoot.get( root );
					
					flushCount += itemMap.size();
				}
				
				// For example, two models holding 120 and 70 entries give 190 and the refresh is
				// skipped, while 130 and 70 give 200 and it proceeds.
				if ( flushCount < 200 ) {
					return;
				}
			}

			// The live map is passed while its monitor is held, so cacheItems blocks until
			// doRefresh returns.
			doRefresh( itemsByRoot, forced, changed, callback );
		}
	}

}
