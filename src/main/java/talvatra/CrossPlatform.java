package talvatra;

/** Layout differences between the platforms the program runs on. */
public final class CrossPlatform {

    /**
     * Holds only static checks; never instantiated.
     */
    private CrossPlatform() {
    }

    /** True where a tab folder needs a preferred-size row above it so its tabs are not cut off: on the Mac. */
    public static boolean needsPadding() {
        return Platform.isMac();
    }
}
