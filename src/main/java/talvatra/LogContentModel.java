package talvatra;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/** Holds the content the log window's change tree reads, and loads the content the "Show Files Recursively" toggle switches to. */
final class LogContentModel {
    @NotNull
    private LogContent content = new LogContent(false);

    @NotNull
    LogContent getContent() {
        return content;
    }

    void setContent(@NotNull LogContent content) {
        this.content = content;
    }

    /** Loads the next content: the current one with the recursive display switched. */
    @NotNull
    Supplier getLoader() {
        // Reads the field when called, not when the loader is made, so it toggles whatever content
        // is current at that time.
        return () -> content.toggle();
    }

    /** What the tree reads its content from: always the current content. */
    @NotNull
    Supplier getTreeContent() {
        return this::getContent;
    }
}
