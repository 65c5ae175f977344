/*
 * Closed set of three named range kinds, stored as the type in RevisionRangeSettings2; VALUES
 * lists them for reading persisted values back.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class RangeType extends NamedOption {
    public static final RangeType ALL = new RangeType("all");
    public static final RangeType TIME = new RangeType("time");
    public static final RangeType DAYS = new RangeType("days");
    public static final List VALUES;

    private RangeType(String name) {
        super(name);
    }

    static {
        VALUES = Collections.unmodifiableList(Arrays.asList(ALL, TIME, DAYS));
    }
}
