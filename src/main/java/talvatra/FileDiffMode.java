/*
 * A closed set of three diff modes, each with a name and a display label. Each constructor call
 * appends its instance to the registry, so ALL lists the modes in declaration order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FileDiffMode extends BaseEnum {

    /**
     * Must stay above the constants, because static initializers run in textual order and the
     * constructors add to this list.
     */
    private static final List registry = new ArrayList();
    public static final List ALL = Collections.unmodifiableList(registry);

    public static final FileDiffMode NO_FILE = new FileDiffMode("no-file", "No file");
    public static final FileDiffMode BINARY_FILE = new FileDiffMode("binary-file", "Binary files");
    public static final FileDiffMode EVERY_FILE = new FileDiffMode("every-file", "Every file");

    private final String label;

    private FileDiffMode(final String name, final String label) {
        super(name);
        this.label = label;
        registry.add(this);
    }

    public String getLabel() { return label; }
}
