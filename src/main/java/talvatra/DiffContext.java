package talvatra;

import org.jetbrains.annotations.NotNull;

/** The two token sequences of a comparison as numbers, positions starting at 0 on both sides. */
public final class DiffContext implements Sequence {
    private final int[] left;
    private final int[] right;

    public DiffContext(@NotNull TokenSequences sequences, @NotNull CancelCheck cancelCheck) throws CancelledException {
        // Checked before the ids are taken, so a cancelled comparison builds nothing.
        cancelCheck.checkCancelled();
        this.left = sequences.getLeftIds();
        this.right = sequences.getRightIds();
    }

    @Override
    public int length1() {
        return left.length;
    }

    @Override
    public int length2() {
        return right.length;
    }

    @Override
    public boolean matches(int index1, int index2) {
        // Two positions match when their token ids are equal; an index outside its side throws
        // ArrayIndexOutOfBoundsException.
        return left[index1] == right[index2];
    }
}
