/*
 * Sets one named property to a fixed string value on every target, using the base class loop.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.Nullable;

public final class FixedValueSetTask extends SetPropertyBaseTask {

    public FixedValueSetTask(Collection targets, String name, String value, boolean force) {
        super(targets, name, force);
        this.value = value;
    }

    /**
     * The current bytes are ignored, so targets that already hold this value are left unchanged by
     * the base class.
     */
    @Override
    @Nullable
    protected byte[] transform(byte[] current) {
        return PropertyValue.fromName(value);
    }

    private final String value;
}
