package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** Sets up each action of a diff view: its shortcut as the user chose it, then its check state from the options. */
public final class ActionVisitorImpl implements ActionVisitor {

    private static final Logger LOG = LoggerFactory.getLogger("talvatra.actions");

    @NotNull
    private final Accelerator accelerators;
    @NotNull
    private final ActionOptions options;

    public ActionVisitorImpl(@NotNull Accelerator accelerators, @NotNull ActionOptions options) {
        this.accelerators = accelerators;
        this.options = options;
    }

    @Override
    public void visit(@NotNull Action action) {
        ActionKey key = action.getActionKey();
        // An action without a key keeps its shortcut but still gets its check state.
        if (key != null) {
            Integer accelerator = accelerators.getAccelerator(key.getId());
            // With no stored accelerator the current shortcut stays; a stored 0 clears it.
            if (accelerator != null) {
                LOG.debug("Accelerator of " + key.getId() + ": " + accelerator);
                int value = accelerator;
                // The int packs modifiers and key together, e.g. SWT.CTRL | 'd' splits into the
                // modifiers SWT.CTRL and the key 'd'.
                action.setShortcut(value == 0 ? null : new Shortcut(value & SWT.MODIFIER_MASK, value & SWT.KEY_MASK));
            }
        }
        options.visit(action);
    }
}
