/*
 * Enumerator that ConfigLogger creates for one config section; each option is logged at info level
 * as section.option=value through the owning ConfigLogger's logger.
 */
package talvatra;

import org.apache.subversion.javahl.ISVNConfig;

class OptionLogger implements ISVNConfig.Enumerator {
	final String section;

	final ConfigLogger outer;

	OptionLogger(final ConfigLogger outer, final String section) {
		this.outer = outer;
		this.section = section;
	}

	public void option(final String option, final String value) {
		outer.log.info(section + "." + option + "=" + value);
	}
}
