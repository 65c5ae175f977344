package talvatra;

import org.jetbrains.annotations.NotNull;

/** The product's name as shown to the user. */
public final class Branding {
    private Branding() {
    }

    @NotNull
    public static String getProductName() {
        // Asked on every call rather than kept here.
        return AppContext.getProductName();
    }
}
