package talvatra;

/** What a handle of the output view writes for: a piece of work, known by the title its output is shown under. */
public interface OutputSource extends OutputTitle {
}
