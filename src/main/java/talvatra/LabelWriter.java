package talvatra;

import org.jetbrains.annotations.NotNull;

/** Writes the label of a "label: value" row of a details text: the label in bold, then a colon and a space in plain text. */
public final class LabelWriter {

    private LabelWriter() {
    }

    public static void writeLabel(@NotNull String label, @NotNull ProgressSink2 sink) {
        sink.setBold(true);
        sink.append(label);
        // Bold goes off before the separator, so ": " and whatever follows come out plain.
        sink.setBold(false);
        sink.append(": ");
    }
}
