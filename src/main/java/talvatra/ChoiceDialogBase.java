package talvatra;

import org.jetbrains.annotations.Nullable;

/** A modal dialog that offers choices in its content, without header text; the title says what to choose. */
public abstract class ChoiceDialogBase extends BaseDialog implements CheckoutView {

    /**
     * Style and owner pass unchanged to BaseDialog; owner may be null.
     */
    protected ChoiceDialogBase(int style, @Nullable DialogDisplayer owner) {
        super(style, owner);
    }
}
