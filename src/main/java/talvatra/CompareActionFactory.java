package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the output window's compare action, which compares the selected file with its state before the command. */
final class CompareActionFactory {

    private CompareActionFactory() {
    }

    /** The action, or null when the context's rules do not offer actions on changes. */
    @Nullable
    static ActionBase create(@NotNull ChangeContext context, @NotNull CompareContext compareContext, @NotNull DialogDisplayer dialogs,
                             @NotNull WindowFactoryApi windowFactory, @NotNull OptionSet2 optionSet, @NotNull ProgressSink progressSink) {
        // Decided once at creation: when the rules do not match, no action is made at all rather
        // than a disabled one.
        if (!context.rules().matches()) {
            return null;
        }
        return new OutputCompareAction(context, compareContext, dialogs, windowFactory, optionSet, progressSink);
    }
}
