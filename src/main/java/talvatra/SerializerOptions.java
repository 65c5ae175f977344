package talvatra;

import org.jetbrains.annotations.NotNull;

/** Options for rebuilding objects from a settings document: whether an element whose type name is not registered fails the read or is passed over as if absent. */
public final class SerializerOptions {
    /**
     * One shared instance; no field can change after construction, so every caller may hold it.
     */
    private static final SerializerOptions DEFAULT = new SerializerOptions(false);

    private final boolean skipUnknownTypes;

    private SerializerOptions(boolean skipUnknownTypes) {
        this.skipUnknownTypes = skipUnknownTypes;
    }

    /** Strict options: an unregistered type name makes the read fail, so the file is reported. */
    @NotNull
    public static SerializerOptions defaults() {
        return DEFAULT;
    }

    /**
     * Same instance as defaults(), so options compare equal by identity whichever of the three is
     * called.
     */
    @NotNull
    public static SerializerOptions getDefault() {
        return DEFAULT;
    }

    @NotNull
    public static SerializerOptions createDefault() {
        return DEFAULT;
    }

    public boolean isSkipUnknownTypes() {
        return skipUnknownTypes;
    }
}
