package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A merge link of a revision graph: changes of one location were merged into another, so every node at the one is connected to every node at the other. */
final class Link {
    private final SvnUrl from;
    private final SvnUrl to;

    Link(@NotNull SvnUrl from, @NotNull SvnUrl to) {
        this.from = from;
        this.to = to;
    }

    /** The location merged from. */
    @NotNull
    public SvnUrl getFrom() {
        return from;
    }

    /** The location merged into. */
    @NotNull
    public SvnUrl getTo() {
        return to;
    }

    /**
     * Equal when both ends match. Direction counts, so A -> B and B -> A differ, while equal links
     * collapse to one in a set.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof Link && from.equals(((Link) other).from) && to.equals(((Link) other).to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }

    @Override
    public String toString() {
        return from + " -> " + to;
    }
}
