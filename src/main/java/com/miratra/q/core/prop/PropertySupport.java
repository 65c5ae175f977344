package com.miratra.q.core.prop;

import java.lang.annotation.Annotation;

/** Finds the description of a property class and its value. The description is an annotation on the class itself or on its extends clause; the value is the system property of that key, or of the first older key that is set. */
final class PropertySupport {
    private PropertySupport() {
    }

    static <A extends Annotation> A describe(Class type, Class<A> annotation) {
        // Walks up the superclasses, so a subclass of a described class inherits its description;
        // the nearest one found wins.
        for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            A found = (A) c.getAnnotation(annotation);
            // Also reads a type-use annotation on the extends clause, as in "extends
            // @QPropDescS(...) StringPropDesc".
            if (found == null && c.getAnnotatedSuperclass() != null) {
                found = c.getAnnotatedSuperclass().getAnnotation(annotation);
            }
            if (found != null) {
                return found;
            }
        }
        throw new IllegalStateException(type.getName() + " has no @" + annotation.getSimpleName() + " description");
    }

    /** The trimmed value set for the key or one of its alternates, or null if none is set. */
    static String lookup(String key, String[] alternates) {
        String value = System.getProperty(key);
        for (int i = 0; value == null && i < alternates.length; i++) {
            value = System.getProperty(alternates[i]);
        }
        return value != null ? value.trim() : null;
    }
}
