package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An arrangement of a window's panes: named panes, each with its weight, its minimum size and whether it shows, and nested arrangements; it is stored as a line of text. */
public final class LayoutSpec {

    /** One pane of an arrangement. */
    public static final class Pane {
        @NotNull
        private final String id;
        private final int weight;
        private final int minimumSize;
        /**
         * Not final: setVisible changes it in place on the pane that findPane returns.
         */
        private boolean visible;

        Pane(@NotNull String id, int weight, int minimumSize, boolean visible) {
            this.id = id;
            this.weight = weight;
            this.minimumSize = minimumSize;
            this.visible = visible;
        }

        @NotNull
        public String getId() {
            return id;
        }

        public int getWeight() {
            return weight;
        }

        public int getMinimumSize() {
            return minimumSize;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    private final List<Pane> panes = new ArrayList<>();
    private final List<LayoutSpec> children = new ArrayList<>();

    /** Adds a pane; the pane id names the panel it shows. */
    public void addPane(@NotNull String id, int weight, int minimumSize, boolean visible) {
        // The check looks through nested arrangements already added, so an id used in any of them
        // is refused.
        Preconditions.checkArgument(findPane(id) == null, "duplicate pane " + id);
        panes.add(new Pane(id, weight, minimumSize, visible));
    }

    public void addChild(@NotNull LayoutSpec child) {
        children.add(child);
    }

    @NotNull
    public List<Pane> getPanes() {
        // A read-only view; panes are added only through addPane or by parsing.
        return Collections.unmodifiableList(panes);
    }

    @NotNull
    public List<LayoutSpec> getChildren() {
        return Collections.unmodifiableList(children);
    }

    /** The pane of the given id in this arrangement or a nested one, or null. */
    @Nullable
    public Pane findPane(@NotNull String id) {
        // Own panes come first, then nested ones depth first, so the first match in that order is
        // returned.
        for (Pane pane : panes) {
            if (pane.id.equals(id)) {
                return pane;
            }
        }
        for (LayoutSpec child : children) {
            Pane pane = child.findPane(id);
            if (pane != null) {
                return pane;
            }
        }
        return null;
    }

    /** The nested arrangement that holds the pane of the given id, or null. */
    @Nullable
    public LayoutSpec findChildWith(@NotNull String paneId) {
        // Only nested arrangements are searched: a pane of this arrangement itself gives null. A
        // child's own panes are checked before its nested ones.
        for (LayoutSpec child : children) {
            for (Pane pane : child.panes) {
                if (pane.id.equals(paneId)) {
                    return child;
                }
            }
            LayoutSpec nested = child.findChildWith(paneId);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** Shows or hides the pane of the given id; false when there is no such pane. */
    public boolean setVisible(@NotNull String id, boolean visible) {
        Pane pane = findPane(id);
        if (pane == null) {
            return false;
        }
        pane.visible = visible;
        return true;
    }

    /** The text form: panes as id,weight,minimum,visible separated by ';', nested arrangements in brackets. */
    @Override
    @NotNull
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Pane pane : panes) {
            // The separator goes only between panes. Pane a with weight 2, minimum 50, shown, and
            // a nested pane b give "a,2,50,true[b,1,0,false]". An id holding ',', ';', '[' or ']'
            // would not read back.
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(pane.id).append(',').append(pane.weight).append(',').append(pane.minimumSize).append(',').append(pane.visible);
        }
        for (LayoutSpec child : children) {
            text.append('[').append(child).append(']');
        }
        return text.toString();
    }

    /** Reads the text form of toString; null when the text is not one. */
    @Nullable
    public static LayoutSpec parse(@NotNull String text) {
        LayoutSpec spec = new LayoutSpec();
        // An empty text gives an empty arrangement. A stray ']' stops the read early, so end falls
        // short of the length and null is returned.
        int end = spec.read(text, 0);
        return end == text.length() ? spec : null;
    }

    /**
     * Reads panes and nested arrangements from start up to a ']' of the enclosing level or the
     * text's end. Gives the index it stopped at, or -1 on a malformed pane or bracket.
     */
    private int read(@NotNull String text, int start) {
        int index = start;
        StringBuilder pane = new StringBuilder();
        while (index < text.length()) {
            char c = text.charAt(index);
            if (c == '[') {
                // The pane text gathered before the bracket is ended here, so "a,1,0,true[...]"
                // adds pane a before the nested arrangement.
                if (!addParsedPane(pane.toString())) {
                    return -1;
                }
                pane.setLength(0);
                LayoutSpec child = new LayoutSpec();
                int childEnd = child.read(text, index + 1);
                // The nested read must stop on its own ']'; stopping at the end of the text means
                // the bracket was never closed.
                if (childEnd < 0 || childEnd >= text.length() || text.charAt(childEnd) != ']') {
                    return -1;
                }
                children.add(child);
                index = childEnd + 1;
            }
            else if (c == ']') {
                // The ']' is left for the caller, which checks it and steps past it.
                break;
            }
            else if (c == ';') {
                if (!addParsedPane(pane.toString())) {
                    return -1;
                }
                pane.setLength(0);
                index++;
            }
            else {
                pane.append(c);
                index++;
            }
        }
        // The last pane has no ';' after it, so it is added here.
        return addParsedPane(pane.toString()) ? index : -1;
    }

    private boolean addParsedPane(@NotNull String text) {
        // Empty text is no pane. It comes from ";;", a leading ';' or brackets with nothing around
        // them, and is skipped.
        if (text.isEmpty()) {
            return true;
        }
        // split drops trailing empty strings, so "a,1,2," has three parts and is refused.
        String[] parts = text.split(",");
        // A repeated id within what has been read so far fails the parse.
        if (parts.length != 4 || findPane(parts[0]) != null) {
            return false;
        }
        try {
            // parseBoolean gives false for any text but "true" (in any case), so a bad flag never
            // fails the parse; only the numbers can.
            panes.add(new Pane(parts[0], Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Boolean.parseBoolean(parts[3])));
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }
}
