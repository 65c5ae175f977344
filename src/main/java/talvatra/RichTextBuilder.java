package talvatra;

/** A text sink that also takes line breaks, for multi-line descriptions such as a graph node's tooltip. */
public interface RichTextBuilder extends ProgressSink2 {
    /** Ends the current line and adds count - 1 empty lines; appends "\n" count times by default. */
    default void appendLineBreaks(int count) {
        // A count of zero or less appends nothing; 2 appends "\n\n".
        for (int i = 0; i < count; i++) {
            append("\n");
        }
    }
}
