package com.miratra.q.core.prop;

/** A boolean tuning property described by {@link QPropDescB}: "true" or "false" set for its key (case ignored) overrides the default; anything else leaves the default. */
public abstract class BooleanProperty {
    /**
     * Read on every call, so a System.setProperty made later takes effect; "yes" or "1" falls back
     * to the default.
     */
    public boolean getValue() {
        final QPropDescB desc = PropertySupport.describe(getClass(), QPropDescB.class);
        final String value = PropertySupport.lookup(desc.key(), desc.alternates());
        if ("true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return desc.def();
    }

    public boolean isEnabled() {
        return getValue();
    }
}
