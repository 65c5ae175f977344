/*
 * Supplies an SvnConfigOptions instance to code that needs Subversion client settings.
 */
package talvatra;

public interface ConfigOptionsProvider {

    SvnConfigOptions getConfigOptions();

}
