package talvatra;

import org.jetbrains.annotations.NotNull;

/** An object the serializer writes to and rebuilds from a settings file. */
public interface Persistable {
    /**
     * The serializer calls writeTo and readFrom. Implementations name their methods in one of
     * several ways; each default passes on to the next name, so the one a class overrides is run.
     */
    default void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // Write chain order: writeTo, writeState, writeSettings, write, save, saveState. A class
        // that overrides one of these names runs only that one and the names before it, unless its
        // override calls on to the next name.
        writeState(writer);
    }

    default void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        writeSettings(writer);
    }

    default void writeSettings(@NotNull PropertyWriter writer) throws PersistenceException {
        write(writer);
    }

    default void write(@NotNull PropertyWriter writer) throws PersistenceException {
        save(writer);
    }

    default void save(@NotNull PropertyWriter writer) throws PersistenceException {
        saveState(writer);
    }

    /** The last name in the chain: an object that overrides none of them stores no properties. */
    default void saveState(@NotNull PropertyWriter writer) throws PersistenceException {
    }

    /**
     * Read chain order: readFrom, readState, readSettings, read, load, loadState, with the same
     * rule as the write chain.
     */
    default void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        readState(reader);
    }

    default void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        readSettings(reader);
    }

    default void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        read(reader);
    }

    default void read(@NotNull PropertyReader2 reader) throws PersistenceException {
        load(reader);
    }

    default void load(@NotNull PropertyReader2 reader) throws PersistenceException {
        loadState(reader);
    }

    /** The last name in the chain: an object that overrides none of them reads no properties. */
    default void loadState(@NotNull PropertyReader2 reader) throws PersistenceException {
    }
}
