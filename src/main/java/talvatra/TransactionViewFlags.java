/*
 * Holds six booleans that never change, and converts them to and from a compact string in which
 * each set flag becomes one letter. format and parse both map flags to letters by position in
 * LETTERS. So the order of toArray, the parameter order of create and the letters of LETTERS must
 * stay aligned; changing one of them alone would give the letters in already stored strings a
 * different meaning. NONE is the value with all flags cleared.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Immutable set of the transactions window's six refresh and display flags, stored as a letter string. */
public final class TransactionViewFlags {
    public static final TransactionViewFlags NONE = create(false, false, false, false, false, false);

    /**
     * The character at index i stands for element i of toArray and parameter i of create.
     */
    private static final String LETTERS = "lcpbut";

    private final boolean refreshAfterLoading;
    private final boolean refreshAfterCommand;
    private final boolean refreshPeriodically;
    private final boolean showBranches;
    private final boolean showAdditionalUrls;
    private final boolean showTags;

    private TransactionViewFlags(boolean refreshAfterLoading, boolean refreshAfterCommand, boolean refreshPeriodically,
                                 boolean showBranches, boolean showAdditionalUrls, boolean showTags) {
        this.refreshAfterLoading = refreshAfterLoading;
        this.refreshAfterCommand = refreshAfterCommand;
        this.refreshPeriodically = refreshPeriodically;
        this.showBranches = showBranches;
        this.showAdditionalUrls = showAdditionalUrls;
        this.showTags = showTags;
    }

    /** Arguments in the order loading, command, periodically, branches, additional URLs, tags. */
    @NotNull
    public static TransactionViewFlags create(boolean refreshAfterLoading, boolean refreshAfterCommand, boolean refreshPeriodically,
                                              boolean showBranches, boolean showAdditionalUrls, boolean showTags) {
        return new TransactionViewFlags(refreshAfterLoading, refreshAfterCommand, refreshPeriodically, showBranches, showAdditionalUrls, showTags);
    }

    /** One letter per set flag, in the order of create ("lcpbut" when all are set). */
    @NotNull
    public static String format(@NotNull TransactionViewFlags flags) {
        // For example, with only refreshAfterCommand and showTags set, indices 1 and 5 are true,
        // giving "ct".
        final boolean[] values = flags.toArray();
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (values[i]) {
                builder.append(LETTERS.charAt(i));
            }
        }
        return builder.toString();
    }

    /** Inverse of format; any character other than the six letters and spaces is rejected. */
    @NotNull
    public static TransactionViewFlags parse(@NotNull String value) throws PersistenceException {
        final boolean[] values = new boolean[LETTERS.length()];
        // Order and repetition don't matter: "tc" and "ctc" parse to the same flags as "ct". An
        // empty or blank string yields all flags cleared, as a new instance rather than NONE
        // itself.
        for (int i = 0; i < value.length(); i++) {
            final char c = value.charAt(i);
            final int index = LETTERS.indexOf(c);
            if (index >= 0) {
                values[index] = true;
            }
            else if (c != ' ') {
                // The lookup is case-sensitive, so "L" is rejected just like any other foreign
                // character.
                throw new PersistenceException("Bad transaction flags '" + value + "'");
            }
        }
        // The indices follow the positions in LETTERS, which match create's parameter order.
        return create(values[0], values[1], values[2], values[3], values[4], values[5]);
    }

    private boolean[] toArray() {
        return new boolean[] {refreshAfterLoading, refreshAfterCommand, refreshPeriodically, showBranches, showAdditionalUrls, showTags};
    }

    public boolean isRefreshAfterLoading() {
        return refreshAfterLoading;
    }

    public boolean isRefreshAfterCommand() {
        return refreshAfterCommand;
    }

    public boolean isRefreshPeriodically() {
        return refreshPeriodically;
    }

    public boolean isShowBranches() {
        return showBranches;
    }

    public boolean isShowAdditionalUrls() {
        return showAdditionalUrls;
    }

    public boolean isShowTags() {
        return showTags;
    }
}
