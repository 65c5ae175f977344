package talvatra;

import org.jetbrains.annotations.NotNull;

/** Turns a line into the form it is compared in, such as with case or blanks ignored. */
public interface TextNormalizer {

    /**
     * Never null; the result, not the line, is what gets compared.
     */
    @NotNull
    String normalize(@NotNull String line);
}
