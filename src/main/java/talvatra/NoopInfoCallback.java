/*
 * Info callback whose singleInfo does nothing, so each info result is dropped.
 */
package talvatra;

import org.apache.subversion.javahl.types.Info;

final class NoopInfoCallback implements org.apache.subversion.javahl.callback.InfoCallback {
	public void singleInfo(final Info info) {
	}
}
