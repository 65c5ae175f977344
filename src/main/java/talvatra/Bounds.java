package talvatra;

import org.jetbrains.annotations.NotNull;

/** The stored position and size of a window, and whether it was maximized. */
public class Bounds implements Persistable {

    private int x;
    private int y;
    private int width;
    private int height;
    private boolean maximized;

    public Bounds() {
        // Zero size at the origin and not maximized, until readState fills it.
        this(0, 0);
    }

    /** Bounds of the given size at the origin; the window places itself where it wants. */
    protected Bounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The bounds a window had when it closed. */
    public Bounds(int x, int y, int width, int height, boolean maximized) {
        // x, y and maximized are set after the size, which the protected constructor takes.
        this(width, height);
        this.x = x;
        this.y = y;
        this.maximized = maximized;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isMaximized() {
        return maximized;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        // These keys must match the ones readState asks for.
        writer.writeInt("x", x);
        writer.writeInt("y", y);
        writer.writeInt("width", width);
        writer.writeInt("height", height);
        writer.writeBoolean("maximized", maximized);
    }

    @Override
    public void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        // A key missing from the store keeps the current value, so the constructor's values
        // survive partial data.
        x = reader.readInt("x", x);
        y = reader.readInt("y", y);
        width = reader.readInt("width", width);
        height = reader.readInt("height", height);
        maximized = reader.readBoolean("maximized", maximized);
    }
}
