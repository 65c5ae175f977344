package com.miratra.q.core.prop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Describes a string tuning property: its key, default, an example value to suggest and help text. */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.TYPE_USE})
public @interface QPropDescS {
    String key();

    // An empty default makes the property read as null while its key is unset.
    String def();

    String suggestions() default "";

    String desc();
}
