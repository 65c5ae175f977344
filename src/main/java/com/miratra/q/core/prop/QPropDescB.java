package com.miratra.q.core.prop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Describes a boolean tuning property: its key, older keys still honoured, default and help text. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.TYPE_USE})
public @interface QPropDescB {
    String key();

    // Tried in order, and only when the main key is not set at all.
    String[] alternates() default {};

    boolean def();

    String desc();
}
