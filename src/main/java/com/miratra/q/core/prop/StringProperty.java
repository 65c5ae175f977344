package com.miratra.q.core.prop;

/** A string tuning property described by {@link QPropDescS}: a value set for its key overrides the default. */
public abstract class StringProperty {
    public String getValue() {
        final QPropDescS desc = PropertySupport.describe(getClass(), QPropDescS.class);
        // A value that is set but blank trims to "" and is returned as is, not replaced by the
        // default.
        final String value = PropertySupport.lookup(desc.key(), new String[0]);
        // An empty default with no value set means the property is not defined.
        return value != null ? value : desc.def().isEmpty() ? null : desc.def();
    }
}
