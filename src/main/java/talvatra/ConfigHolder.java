/*
 * Exposes a pattern configuration; CommitSession builds a new options object for each call.
 */
package talvatra;

public interface ConfigHolder {
    public PatternConfig getConfig();
}
