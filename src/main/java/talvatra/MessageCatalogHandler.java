/*
 * Handler bound to a license manager whose handle only checks that the string is non-null and does
 * nothing further with the string or the number.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class MessageCatalogHandler extends BaseHandler {

    final DispatchRunnable owner;

    MessageCatalogHandler(DispatchRunnable owner, LicenseManager target) {
        super(target);
        this.owner = owner;
    }

    @Override
    public void handle(@NotNull String s, int i) {
        if (s == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
    }
}
