package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/** Told when a file opener has handed a file to the tool that opens it. */
public interface OpenListener {

    /**
     * Receives the file that was handed to the opening tool.
     */
    void fileOpened(@NotNull File file);
}
