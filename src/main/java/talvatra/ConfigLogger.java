/*
 * Logs every option of a loaded Subversion configuration. onLoad walks each section of the config
 * category and hands enumerate an OptionLogger bound to that section, which writes one info line
 * per option.
 */
package talvatra;

import java.util.Iterator;

import org.apache.subversion.javahl.ISVNConfig;

final class ConfigLogger implements org.apache.subversion.javahl.callback.ConfigEvent {
	final Logger log;

	ConfigLogger(final Logger log) {
		this.log = log;
	}

	@Override
	public void onLoad(final ISVNConfig config) {
		final ISVNConfig.Category category = config.config();
		for (final Iterator i = category.sections().iterator(); i.hasNext();) {
			final String section = (String) i.next();
			category.enumerate(section, new OptionLogger(this, section));
		}
	}
}
