/*
 * Holds the commit dialog's choices and earlier log messages, and persists them through write and
 * read under fixed keys. depth starts at DirectoryDepth.DEFAULT and the two flags start false.
 * read replaces each with its stored value, passing the current value as the default. The per-URL
 * messages live only in memory, because write and read leave them out.
 */
package talvatra;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommitSettings implements Persistable {
    /**
     * Earlier log messages, written and read as a whole under "previousLogMessages".
     */
    private final SettingsMap logMessages;
    /**
     * Messages keyed by URL. setMessages replaces them all, and neither write nor read touches
     * them.
     */
    private final Map messagesByPath = new HashMap();
    private DirectoryDepth depth;
    private boolean descendIntoExternals;
    private boolean uniformCommitMessage;

    public CommitSettings() {
        logMessages = new SettingsMap();
        depth = DirectoryDepth.DEFAULT;
    }

    public DirectoryDepth getDepth() {
        return depth;
    }

    public void setDepth(DirectoryDepth depth) {
        this.depth = depth;
    }

    public boolean isDescendIntoExternals() {
        return descendIntoExternals;
    }

    public void setDescendIntoExternals(boolean descendIntoExternals) {
        this.descendIntoExternals = descendIntoExternals;
    }

    public boolean isUniformCommitMessage() {
        return uniformCommitMessage;
    }

    public void setUniformCommitMessage(boolean uniformCommitMessage) {
        this.uniformCommitMessage = uniformCommitMessage;
    }

    public List getPreviousLogMessages() {
        return logMessages.values();
    }

    @Nullable
    public String getMessage(SvnUrl url) {
        // With no URL, one value of the map is returned, and HashMap order decides which one when
        // there are several. An empty map gives null.
        if (url == null) {
            Collection collection = messagesByPath.values();
            return collection.size() > 0 ? (String) collection.iterator().next() : null;
        } else {
            return (String) messagesByPath.get(url);
        }
    }

    public void setMessages(Map map) {
        // Clearing first means keys absent from the new map are dropped, not kept.
        messagesByPath.clear();
        messagesByPath.putAll(map);
    }

    public void addPreviousLogMessage(String s, int i) {
        // Blank messages never reach the list.
        if (TextUtil.isBlank(s)) {
            return;
        } else {
            logMessages.add(s, i);
            return;
        }
    }

    public void clearPreviousLogMessages() {
        logMessages.clear();
    }

    @Override
    public void write(@NotNull PropertyWriter propertyWriter) throws PersistenceException {
        if (propertyWriter == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        logMessages.write("previousLogMessages", propertyWriter);
        PropertyUtil.writeEnum(propertyWriter, "directoryDepth", depth);
        propertyWriter.writeBoolean("descendIntoExternals", descendIntoExternals);
        // This key differs from the field name. read uses the same key, so the two must change
        // together.
        propertyWriter.writeBoolean("uniformCommitMessageForMultipleExternals", uniformCommitMessage);
    }

    @Override
    public void read(@NotNull PropertyReader2 propertyReader) throws PersistenceException {
        if (propertyReader == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        logMessages.read("previousLogMessages", propertyReader);
        depth = (DirectoryDepth) PropertyUtil.readEnum(propertyReader, "directoryDepth", depth, DirectoryDepth.FALLBACK);
        descendIntoExternals = propertyReader.readBoolean("descendIntoExternals", descendIntoExternals);
        uniformCommitMessage = propertyReader.readBoolean("uniformCommitMessageForMultipleExternals", uniformCommitMessage);
    }
}
