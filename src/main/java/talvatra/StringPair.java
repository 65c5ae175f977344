/*
 * An immutable pair of strings compared on both values, where only the first is marked not-null.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

final class StringPair {
    private final String first;
    private final String second;

    public StringPair(@NotNull String first, String second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StringPair)) {
            return false;
        }

        StringPair other = (StringPair) obj;

        return Objects.equals(first, other.first) && Objects.equals(second, other.second);
    }

    @Override
    public int hashCode() {
        // Uses only the first value, which agrees with equals because equal pairs share their
        // first value; pairs that differ only in the second value get the same hash.
        return first.hashCode();
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
