package com.miratra.q.core.prop;

/** The string tuning property under the name that descriptions annotated on the class use. */
public abstract class StringPropDesc extends StringProperty {
}
