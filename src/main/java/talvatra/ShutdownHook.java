/*
 * Shutdown task whose only action is to log Shutdown. to the statuscache logger.
 */
package talvatra;

class ShutdownHook extends ShutdownTask {
	final StatusCacheOwner owner;

	ShutdownHook(final StatusCacheOwner owner) {
		this.owner = owner;
	}

	@Override
	protected void shutdown() {
		LoggerFactory.getLogger("statuscache").info("Shutdown.");
	}
}
