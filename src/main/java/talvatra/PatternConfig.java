/*
 * A pattern-based configuration with text style settings, a list of entries and a resolver chain.
 */
package talvatra;

import java.util.List;

public interface PatternConfig extends TextStyleSettings {
    public void setPattern(String pattern);

    public void clear();

    public List getEntries();

    public ResolverChain getResolverChain();
}
