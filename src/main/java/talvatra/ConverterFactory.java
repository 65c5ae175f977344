package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes list contributors from converters. */
public final class ConverterFactory {

    private ConverterFactory() {
    }

    /** A contributor whose text for an item is the converter's text of it. */
    @NotNull
    public static ListContributor wrap(@NotNull EntryConverter converter) {
        // The converter is asked each time the contributor is asked; nothing is kept.
        return item -> converter.convert(item);
    }
}
