package com.miratra.q.core.prop;

/** A string tuning property described by {@link QPropDescS}: a value set for its key overrides the default. */
public abstract class StringProperty {
    public String getValue() {
        final QPropDescS desc = PropertySupport.describe(getClass(), QPropDescS.class);
        final String value = PropertySupport.lookup(desc.key(), new String[0]);
        return value != null ? value : desc.def();
    }
}
