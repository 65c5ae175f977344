/*
 * A fixed set of depth choices held as shared BaseEnum instances; the private constructor keeps
 * the set closed.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DepthOption extends BaseEnum {
    public static final DepthOption OFF = new DepthOption("off");
    public static final DepthOption DIRECTORIES_UP = new DepthOption("directories-up");
    public static final DepthOption DIRECTORIES_ONLY = new DepthOption("directories-only");
    public static final DepthOption DIRECTORIES_AND_FILES = new DepthOption("directories-and-files");

    /**
     * A read-only list of all four values in declaration order, from OFF to DIRECTORIES_AND_FILES.
     */
    public static final List VALUES = Collections.unmodifiableList(Arrays.asList(OFF, DIRECTORIES_UP,
            DIRECTORIES_ONLY, DIRECTORIES_AND_FILES));

    private DepthOption(String value) {
        super(value);
    }
}
