package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The values of a dialog's option pages: each listed option starts with its default, initialize lays the values the checkout model kept over them, and dispose hands them back to it. */
public class OptionValuesModel {

    private final OptionValues values = new OptionValues();
    private final CheckoutModel checkoutModel;

    protected OptionValuesModel(@NotNull OptionList options, @NotNull OptionDefaults defaults, @NotNull CheckoutModel checkoutModel) {
        this.checkoutModel = checkoutModel;
        for (Iterator it = options.getKeys().iterator(); it.hasNext(); ) {
            String key = (String) it.next();
            // A null default stores nothing, so such an option starts without a value.
            values.put(key, defaults.getDefault(key));
        }
    }

    /** The values the option pages read from and write to. */
    @NotNull
    protected final OptionValues getContainer() {
        // getContainer and getValues return the same object.
        return values;
    }

    @NotNull
    public final OptionValues getValues() {
        return values;
    }

    protected final void putValue(@NotNull String key, @Nullable Object value) {
        values.put(key, value);
    }

    /** Lays the values the checkout model kept over the current ones. */
    public void initialize() {
        // This runs after the constructor, so kept values win over the defaults.
        checkoutModel.restore(values);
    }

    /** Hands the current values to the checkout model, to be kept for the next opening. */
    public void dispose() {
        // This hands over the same OptionValues object that the pages write to, not a copy.
        checkoutModel.keep(values);
    }
}
