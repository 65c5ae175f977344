package talvatra;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** How the local directory of a checkout is chosen; stored by name with the checkout settings. */
public enum CheckoutDirectoryType {
    DEFAULT;

    /** Stores the type's name under the key. */
    public static void save(@NotNull PropertyWriter writer, @NotNull String key, @Nullable CheckoutDirectoryType type) {
        // A null type writes a null name.
        PropertyUtil.writeEnum(writer, key, type != null ? type.name() : null);
    }

    /** The type stored under the key, or the default when none (or an unknown one) is stored. */
    public static CheckoutDirectoryType load(@NotNull PropertyReader2 reader, @NotNull String key, @Nullable CheckoutDirectoryType defaultValue) {
        // DEFAULT is the only constant. A renamed constant makes older stored names unknown, so
        // they load as the default.
        return (CheckoutDirectoryType) PropertyUtil.readEnum(reader, key, defaultValue, Arrays.asList(values()));
    }
}
