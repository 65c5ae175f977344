/*
 * Two nullable values with value equality, so a pair can serve as a map key or set member.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** Two values kept together, such as the two results of one computation. */
public final class Pair {
    @Nullable
    private final Object first;
    @Nullable
    private final Object second;

    public Pair(@Nullable Object first, @Nullable Object second) {
        this.first = first;
        this.second = second;
    }

    @Nullable
    public Object getFirst() {
        return first;
    }

    @Nullable
    public Object getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals treats two nulls as equal, so new Pair(null, "a") equals new Pair(null,
        // "a").
        return other instanceof Pair && Objects.equals(first, ((Pair) other).first) && Objects.equals(second, ((Pair) other).second);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal pairs hash alike.
        return Objects.hash(first, second);
    }

    @Override
    public String toString() {
        // A pair of 1 and null prints as "(1, null)".
        return "(" + first + ", " + second + ")";
    }
}
