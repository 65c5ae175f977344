/*
 * Thread that endlessly logs its source's dump at debug level and then sleeps 60.0 through
 * Sleeper; the dump string is built even when debug logging is off.
 */
package talvatra;

class PeriodicLogger extends Thread {
	final Logger log;
	final StatusDumper source;
	final StatusCacheOwner owner;

	PeriodicLogger(final StatusCacheOwner owner, final String threadName, final Logger log, final StatusDumper source) {
		super(threadName);
		this.owner = owner;
		this.log = log;
		this.source = source;
	}

	public void run() {
		while (true) {
			log.debug(source.dump());
			Sleeper.sleep(60.0);
		}
	}
}
