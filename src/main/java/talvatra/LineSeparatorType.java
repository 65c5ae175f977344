package talvatra;

import org.jetbrains.annotations.Nullable;

/** The line separator a text uses, as found when it was loaded. */
public interface LineSeparatorType extends ContentSink {

    /**
     * The separator characters, or null when the text has no line separator or mixes several.
     */
    @Nullable
    String getSeparator();
}
