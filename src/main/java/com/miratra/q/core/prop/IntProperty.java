package com.miratra.q.core.prop;

/** An integer tuning property described by {@link QPropDescI}: a number set for its key overrides the default; a value that is no number leaves the default. */
public abstract class IntProperty {
    public int getValue() {
        final QPropDescI desc = PropertySupport.describe(getClass(), QPropDescI.class);
        // Integer properties have no alternate keys; the value comes trimmed, so " 42 " parses as
        // 42.
        final String value = PropertySupport.lookup(desc.key(), new String[0]);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // not a number: the default applies
            }
        }
        return desc.def();
    }
}
